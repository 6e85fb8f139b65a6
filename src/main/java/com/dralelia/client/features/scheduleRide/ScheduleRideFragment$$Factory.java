/*
 * Toothpick factory for ScheduleRideFragment. createInstance builds the fragment with its
 * no-argument constructor, then injects its members from the scope passed in, which getTargetScope
 * returns unchanged. Both annotation checks return false, so the fragment is not tied to a scope.
 */
package com.dralelia.client.features.scheduleRide;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ScheduleRideFragment$$Factory implements Factory<ScheduleRideFragment> {
  private MemberInjector<ScheduleRideFragment> memberInjector = new ScheduleRideFragment$$MemberInjector();

  @Override public ScheduleRideFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ScheduleRideFragment fragment = new ScheduleRideFragment();
    memberInjector.inject(fragment, targetScope);
    return fragment;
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
