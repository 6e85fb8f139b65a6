/*
 * Fills a CreditCardTopUpWebFragment's injected fields: the base-fragment fields first, through
 * the BaseFragment injector, and then loadingView, looked up as an instance from the given scope.
 */
package com.dralelia.client.features.topup;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects the members of {@link CreditCardTopUpWebFragment}, after those of its super class.
 */
 public final class CreditCardTopUpWebFragment$$MemberInjector implements MemberInjector<com.dralelia.client.features.topup.CreditCardTopUpWebFragment> {
  private MemberInjector superMemberInjector = new com.dralelia.client.BaseFragment$$MemberInjector();

  @Override 
  public void inject(com.dralelia.client.features.topup.CreditCardTopUpWebFragment target, Scope scope) {
    // Runs before the subclass field, so the inherited injections are already in place.
    superMemberInjector.inject(target, scope);
    target.loadingView = (com.dralelia.client.features.dialogs.LoadingView) scope.getInstance(com.dralelia.client.features.dialogs.LoadingView.class);
  }
}
