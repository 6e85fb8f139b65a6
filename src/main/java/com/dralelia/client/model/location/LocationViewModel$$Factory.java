/*
 * Builds a LocationViewModel for Toothpick. createInstance calls the no-argument constructor, then
 * has LocationViewModel$$MemberInjector fill its injected fields from the scope it was given. Both
 * annotation checks return false, so this factory declares no scope binding and no singleton
 * reuse.
 */
package com.dralelia.client.model.location;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class LocationViewModel$$Factory implements Factory<LocationViewModel> {
  private MemberInjector<LocationViewModel> memberInjector = new LocationViewModel$$MemberInjector();

  @Override public LocationViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    LocationViewModel locationViewModel = new LocationViewModel();
    memberInjector.inject(locationViewModel, targetScope);
    return locationViewModel;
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
