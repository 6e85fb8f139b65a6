/*
 * Injects HelpFragment's view model, list adapter and loading view from a Toothpick scope, once
 * the base fragment's members are set.
 */
package com.dralelia.client.features.help;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.help.model.HelpViewModel;
import com.dralelia.client.features.main.model.ListItemAdapter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class HelpFragment$$MemberInjector implements MemberInjector<HelpFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(HelpFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // These types must be bound in the scope. HelpFragment.modules() adds HelpModule and a
    // click-listener module, which would supply them when that scope is built.
    target.viewModel = scope.getInstance(HelpViewModel.class);
    target.adapter = scope.getInstance(ListItemAdapter.class);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
