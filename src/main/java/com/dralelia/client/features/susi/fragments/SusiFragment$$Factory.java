/*
 * Builds SusiFragment instances for Toothpick. createInstance calls the no-argument constructor,
 * then the member injector fills its @Inject fields from the scope. No scope annotation is
 * reported, so getTargetScope returns the caller's scope unchanged and every call yields a new
 * fragment.
 */
package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

// GENERATED CODE - DO NOT MODIFY!

public final class SusiFragment$$Factory implements Factory<SusiFragment> {

  private MemberInjector<SusiFragment> memberInjector = new SusiFragment$$MemberInjector();

  @Override public SusiFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SusiFragment susiFragment = new SusiFragment();
    memberInjector.inject(susiFragment, targetScope);
    return susiFragment;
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
