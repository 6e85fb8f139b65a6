/*
 * Toothpick factory that builds SetupPinRideFragment with its no-argument constructor and then
 * fills its injected fields through SetupPinRideFragment$$MemberInjector. It reports no scope or
 * singleton annotation, so each call yields a new fragment.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SetupPinRideFragment$$Factory implements Factory<SetupPinRideFragment> {
  private MemberInjector<SetupPinRideFragment> memberInjector =
      new SetupPinRideFragment$$MemberInjector();

  @Override public SetupPinRideFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SetupPinRideFragment setupPinRideFragment = new SetupPinRideFragment();
    memberInjector.inject(setupPinRideFragment, targetScope);
    return setupPinRideFragment;
  }

  /**
   * The caller's scope is used unchanged as the injection scope.
   */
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
