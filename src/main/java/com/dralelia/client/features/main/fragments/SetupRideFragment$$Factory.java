/*
 * Creates SetupRideFragment instances for toothpick. createInstance calls the no-argument
 * constructor, then fills the fields through the member injector, using the scope it was given
 * unchanged. Both annotation checks return false.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SetupRideFragment$$Factory implements Factory<SetupRideFragment> {
  private MemberInjector<SetupRideFragment> memberInjector = new com.dralelia.client.features.main.fragments.SetupRideFragment$$MemberInjector();

  @Override public SetupRideFragment createInstance(Scope scope) {
    SetupRideFragment setupRideFragment = new SetupRideFragment();
    memberInjector.inject(setupRideFragment, getTargetScope(scope));
    return setupRideFragment;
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
