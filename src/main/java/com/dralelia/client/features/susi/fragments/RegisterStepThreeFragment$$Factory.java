/*
 * Toothpick factory that makes a new RegisterStepThreeFragment with its no-argument constructor on
 * each call. It then injects the fragment's fields through
 * RegisterStepThreeFragment$$MemberInjector in the given scope, and it reports no scope or
 * shared-instance annotation.
 */
package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepThreeFragment$$Factory
                    implements Factory<RegisterStepThreeFragment> {
  private MemberInjector<RegisterStepThreeFragment> memberInjector = new RegisterStepThreeFragment$$MemberInjector();

  @Override public RegisterStepThreeFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    RegisterStepThreeFragment registerStepThreeFragment = new RegisterStepThreeFragment();
    memberInjector.inject(registerStepThreeFragment, targetScope);
    return registerStepThreeFragment;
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
