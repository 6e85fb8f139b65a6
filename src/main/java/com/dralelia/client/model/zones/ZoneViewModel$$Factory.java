/*
 * Toothpick factory that builds a ZoneViewModel with its no-argument constructor and then fills
 * its injected fields through the member injector, using the scope it was given unchanged.
 */
package com.dralelia.client.model.zones;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ZoneViewModel$$Factory implements Factory<ZoneViewModel> {
  private MemberInjector<ZoneViewModel> memberInjector = new ZoneViewModel$$MemberInjector();

  @Override public ZoneViewModel createInstance(Scope scope) {
    scope = getTargetScope(scope);
    ZoneViewModel zoneViewModel = new ZoneViewModel();
    // Fields are set only after construction, so the constructor must not touch api.
    memberInjector.inject(zoneViewModel, scope);
    return zoneViewModel;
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
