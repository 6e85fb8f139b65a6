package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Builds a `RegisterEmergencyContactFragment` for the Toothpick DI container: it creates the
 * instance with its no-argument constructor and fills its injected members from the requesting
 * scope. Both annotation flags are false, so the class declares no scope and no singleton binding.
 */
public final class RegisterEmergencyContactFragment$$Factory implements Factory<RegisterEmergencyContactFragment> {
  private MemberInjector<RegisterEmergencyContactFragment> memberInjector = new RegisterEmergencyContactFragment$$MemberInjector();

  /**
   * The target scope is the caller's own scope, so injected values come from whatever scope asks
   * for the fragment.
   */
  @Override public RegisterEmergencyContactFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    RegisterEmergencyContactFragment registerEmergencyContactFragment = new RegisterEmergencyContactFragment();
    memberInjector.inject(registerEmergencyContactFragment, targetScope);
    return registerEmergencyContactFragment;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope currentScope) {
    return currentScope;
  }
}
