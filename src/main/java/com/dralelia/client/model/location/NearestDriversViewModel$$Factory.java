/*
 * Builds a NearestDriversViewModel for Toothpick. createInstance calls the no-argument
 * constructor, then runs NearestDriversViewModel$$MemberInjector with the same scope. Both
 * annotation checks return false, so this factory declares no scope binding and no singleton
 * reuse.
 */
package com.dralelia.client.model.location;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class NearestDriversViewModel$$Factory implements Factory<NearestDriversViewModel> {
  private MemberInjector<NearestDriversViewModel> memberInjector = new NearestDriversViewModel$$MemberInjector();

  @Override public NearestDriversViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    NearestDriversViewModel nearestDriversViewModel = new NearestDriversViewModel();
    memberInjector.inject(nearestDriversViewModel, targetScope);
    return nearestDriversViewModel;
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
