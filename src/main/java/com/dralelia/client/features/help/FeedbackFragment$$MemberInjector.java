/*
 * Fills FeedbackFragment's injected fields from a Toothpick scope, letting the base fragment's
 * injector run first so inherited members are set before loadingView.
 */
package com.dralelia.client.features.help;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class FeedbackFragment$$MemberInjector implements MemberInjector<FeedbackFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(FeedbackFragment target, Scope scope) {
    // Base-class members are injected before this class's own field, the same order as
    // construction.
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
