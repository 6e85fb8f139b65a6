/*
 * Fills BalanceHostFragment's injected fields from a Toothpick scope. The BaseFragment injector
 * runs first, then the LoadingView is looked up.
 */
package com.dralelia.client.features.balance;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BalanceHostFragment$$MemberInjector implements MemberInjector<BalanceHostFragment> {

  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(BalanceHostFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);

  }
}
