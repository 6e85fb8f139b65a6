/*
 * Builds TaxiServiceHelper instances for Toothpick. createInstance makes a new helper with the
 * no-arg constructor and passes it to the member injector. The injector fills its fields from the
 * scope the request came in on, because getTargetScope returns that scope unchanged and no scope
 * annotation is reported.
 */
package com.dralelia.client.service;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

// This class is generated. DO NOT MODIFY
@SuppressWarnings("unchecked")
public final class TaxiServiceHelper$$Factory implements Factory<TaxiServiceHelper> {
  private MemberInjector<TaxiServiceHelper> memberInjector = new TaxiServiceHelper$$MemberInjector();

  @Override public TaxiServiceHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TaxiServiceHelper taxiServiceHelper = new TaxiServiceHelper();
    memberInjector.inject(taxiServiceHelper, targetScope);
    return taxiServiceHelper;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
