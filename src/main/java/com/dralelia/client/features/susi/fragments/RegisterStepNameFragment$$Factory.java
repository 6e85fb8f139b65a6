/*
 * Builds RegisterStepNameFragment instances for the Toothpick container: createInstance calls the
 * no-argument constructor and then runs the member injector with the same scope it was given, so
 * injected fields are set before the instance is returned. Both annotation flags are false, so the
 * result is not held as a scoped singleton.
 */
package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepNameFragment$$Factory implements Factory<com.dralelia.client.features.susi.fragments.RegisterStepNameFragment> {
  private MemberInjector<RegisterStepNameFragment> memberInjector =
      new RegisterStepNameFragment$$MemberInjector();

  @Override public com.dralelia.client.features.susi.fragments.RegisterStepNameFragment createInstance(
      Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.dralelia.client.features.susi.fragments.RegisterStepNameFragment registerStepNameFragment = new com.dralelia.client.features.susi.fragments.RegisterStepNameFragment();
    // Until this call, fields such as imageLoader are still null.
    memberInjector.inject(registerStepNameFragment, targetScope);
    return registerStepNameFragment;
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
