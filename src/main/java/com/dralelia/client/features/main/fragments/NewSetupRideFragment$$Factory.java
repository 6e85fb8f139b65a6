/*
 * Toothpick factory that builds a new NewSetupRideFragment on each request and fills its injected
 * fields from the scope it was asked with. With no scope annotation and no singleton flag, no
 * instance is cached or reused.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class NewSetupRideFragment$$Factory implements Factory<NewSetupRideFragment> {
  private MemberInjector<NewSetupRideFragment> memberInjector = new NewSetupRideFragment$$MemberInjector();

  @Override public NewSetupRideFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    NewSetupRideFragment fragment = new NewSetupRideFragment();
    memberInjector.inject(fragment, targetScope);
    return fragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
