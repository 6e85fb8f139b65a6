/*
 * Builds a PaymentMethodsFragment for Toothpick. createInstance calls the no-argument constructor
 * and then passes the new object to PaymentMethodsFragment$$MemberInjector, which fills its
 * injected fields from the requesting scope.
 */
package com.dralelia.client.features.payment.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class PaymentMethodsFragment$$Factory implements Factory<PaymentMethodsFragment> {
  private MemberInjector<PaymentMethodsFragment> memberInjector =
      new PaymentMethodsFragment$$MemberInjector();

  @SuppressWarnings("unchecked")
  @Override
  public PaymentMethodsFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PaymentMethodsFragment paymentMethodsFragment = new PaymentMethodsFragment();
    memberInjector.inject(paymentMethodsFragment, targetScope);
    return paymentMethodsFragment;
  }

  /**
   * Both annotation flags are false, and getTargetScope returns the scope it is given unchanged,
   * so injection always uses the scope that asked for the fragment.
   */
  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
