/*
 * Builds RegisterStepOneFragment instances for the Toothpick container: createInstance calls the
 * no-argument constructor and then runs the member injector with the given scope, so imageLoader
 * is set before the fragment is returned. Both annotation flags are false, so no scoped singleton
 * is kept.
 */
package com.dralelia.client.features.susi.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepOneFragment$$Factory implements Factory<com.dralelia.client.features.susi.fragments.RegisterStepOneFragment> {
  private MemberInjector<RegisterStepOneFragment> memberInjector =
      new RegisterStepOneFragment$$MemberInjector();

  @Override public com.dralelia.client.features.susi.fragments.RegisterStepOneFragment createInstance(
      Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.dralelia.client.features.susi.fragments.RegisterStepOneFragment registerStepOneFragment = new com.dralelia.client.features.susi.fragments.RegisterStepOneFragment();
    // onCreateView passes imageLoader to PhoneNumberView, so this injection must happen before the
    // view is created.
    memberInjector.inject(registerStepOneFragment, targetScope);
    return registerStepOneFragment;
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
