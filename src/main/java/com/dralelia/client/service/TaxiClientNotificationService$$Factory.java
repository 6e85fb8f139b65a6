/*
 * Toothpick factory that creates a TaxiClientNotificationService with its no-argument constructor
 * and injects its fields in the scope it is given, without changing that scope.
 */
package com.dralelia.client.service;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TaxiClientNotificationService$$Factory implements Factory<TaxiClientNotificationService> {
  private MemberInjector<TaxiClientNotificationService> memberInjector = new TaxiClientNotificationService$$MemberInjector();

  @Override public TaxiClientNotificationService createInstance(Scope scope) {
    scope = getTargetScope(scope);
    TaxiClientNotificationService taxiClientNotificationService = new TaxiClientNotificationService();
    // Dependencies stay null until this call returns, so nothing in the constructor may use them.
    memberInjector.inject(taxiClientNotificationService, scope);
    return taxiClientNotificationService;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
