/*
 * Injects HtmlFragment's base-fragment members and then its loading view from a Toothpick scope.
 */
package com.dralelia.client.features.help;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class HtmlFragment$$MemberInjector implements MemberInjector<HtmlFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(HtmlFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
