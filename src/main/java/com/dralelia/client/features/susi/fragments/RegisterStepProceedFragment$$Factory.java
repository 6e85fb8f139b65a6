/*
 * Toothpick factory that makes a new RegisterStepProceedFragment with its no-argument constructor
 * on each call. It then injects the fragment's fields through
 * RegisterStepProceedFragment$$MemberInjector in the scope it was given, and it reports no scope
 * annotation and no shared-instance annotation.
 */
package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepProceedFragment$$Factory
                    implements Factory<RegisterStepProceedFragment> {
  private MemberInjector<RegisterStepProceedFragment> memberInjector = new RegisterStepProceedFragment$$MemberInjector();

  @Override public RegisterStepProceedFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    RegisterStepProceedFragment registerStepProceedFragment = new RegisterStepProceedFragment();
    memberInjector.inject(registerStepProceedFragment, targetScope);
    return registerStepProceedFragment;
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
