/*
 * Toothpick factory that builds a RegisterStepPhoneFragment with its no-argument constructor. It
 * then fills the fragment's @Inject fields through RegisterStepPhoneFragment$$MemberInjector,
 * using the scope it is handed unchanged.
 */
package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepPhoneFragment$$Factory implements Factory<RegisterStepPhoneFragment> {
  private MemberInjector<RegisterStepPhoneFragment> memberInjector = new RegisterStepPhoneFragment$$MemberInjector();

  @Override public RegisterStepPhoneFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    RegisterStepPhoneFragment registerStepPhoneFragment = new RegisterStepPhoneFragment();
    memberInjector.inject(registerStepPhoneFragment, targetScope);
    return registerStepPhoneFragment;
  }

  /**
   * Both flags return false, so the fragment is tied to no particular scope and is never kept as a
   * shared instance; each createInstance call makes a new one.
   */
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
