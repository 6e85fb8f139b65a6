/*
 * Builds a MyCarsFragment for Toothpick. createInstance calls the no-argument constructor, then
 * fills its injected fields through MyCarsFragment$$MemberInjector in the scope it was given,
 * which getTargetScope returns unchanged.
 */
package com.dralelia.client.features.my_cars;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MyCarsFragment$$Factory implements Factory<MyCarsFragment> {
  private MemberInjector<MyCarsFragment> memberInjector = new MyCarsFragment$$MemberInjector();

  @Override public MyCarsFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    MyCarsFragment myCarsFragment = new MyCarsFragment();
    memberInjector.inject(myCarsFragment, targetScope);
    return myCarsFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both annotation checks report false, so this class declares no scope or singleton binding.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
