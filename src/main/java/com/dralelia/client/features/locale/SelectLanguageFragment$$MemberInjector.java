/*
 * Injects the language fragment's fields: first the base fragment's fields through the base class
 * injector, then the locale view model and the list adapter from the scope.
 */
package com.dralelia.client.features.locale;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.locale.model.LocaleViewModel;
import com.dralelia.client.features.main.model.ListItemAdapter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SelectLanguageFragment$$MemberInjector implements MemberInjector<SelectLanguageFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override
  public void inject(SelectLanguageFragment target, Scope scope) {
    // Runs first so that fields inherited from the base fragment are set before this class's own
    // fields.
    superMemberInjector.inject(target, scope);
    target.viewModel = scope.getInstance(LocaleViewModel.class);
    // The adapter is looked up by its raw class, so the scope must hold a binding for
    // ListItemAdapter itself.
    target.adapter = scope.getInstance(ListItemAdapter.class);
  }
}
