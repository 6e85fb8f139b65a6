/*
 * Fills AddPaymentMethodFragment's injected fields from a Toothpick scope. BaseFragment's injector
 * runs first, so inherited members are set before loadingView is looked up in the same scope.
 */
package com.dralelia.client.features.payment.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AddPaymentMethodFragment$$MemberInjector implements MemberInjector<AddPaymentMethodFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(AddPaymentMethodFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
