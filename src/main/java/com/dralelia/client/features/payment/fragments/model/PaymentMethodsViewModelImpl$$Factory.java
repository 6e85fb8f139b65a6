/*
 * Creates PaymentMethodsViewModelImpl for Toothpick. It calls the no-argument constructor and then
 * fills the injected fields through PaymentMethodsViewModelImpl$$MemberInjector. No scope
 * annotation is reported, and getTargetScope returns the given scope unchanged.
 */
package com.dralelia.client.features.payment.fragments.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class PaymentMethodsViewModelImpl$$Factory implements Factory<PaymentMethodsViewModelImpl> {
  private MemberInjector<PaymentMethodsViewModelImpl> memberInjector =
      new PaymentMethodsViewModelImpl$$MemberInjector();

  @SuppressWarnings("unchecked")
  @Override
  public PaymentMethodsViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PaymentMethodsViewModelImpl paymentMethodsViewModelImpl = new PaymentMethodsViewModelImpl();
    memberInjector.inject(paymentMethodsViewModelImpl, targetScope);
    return paymentMethodsViewModelImpl;
  }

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
