/*
 * Toothpick factory that creates a TaxiClientService with its no-argument constructor and injects
 * its fields in the scope it is given, without changing that scope.
 */
package com.dralelia.client.service;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TaxiClientService$$Factory implements Factory<TaxiClientService> {
  private MemberInjector<TaxiClientService> memberInjector = new TaxiClientService$$MemberInjector();

  @Override public TaxiClientService createInstance(Scope scope) {
    scope = getTargetScope(scope);
    TaxiClientService taxiClientService = new TaxiClientService();
    // TaxiClientService$$MemberInjector sets the fields only after the constructor returns.
    memberInjector.inject(taxiClientService, scope);
    return taxiClientService;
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
