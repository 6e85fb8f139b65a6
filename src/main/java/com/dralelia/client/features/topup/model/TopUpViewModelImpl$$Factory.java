/*
 * Builds TopUpViewModelImpl objects for Toothpick. Each createInstance call constructs a new
 * instance with the package-private constructor, which sets isLoading to false, and then fills its
 * injected fields through the member injector before returning it.
 */
package com.dralelia.client.features.topup.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Creates instances of {@link TopUpViewModelImpl} and injects their members
 * using {@link TopUpViewModelImpl$$MemberInjector}.
 */
 public final class TopUpViewModelImpl$$Factory implements Factory<com.dralelia.client.features.topup.model.TopUpViewModelImpl> {
  private MemberInjector<com.dralelia.client.features.topup.model.TopUpViewModelImpl> memberInjector =
      new com.dralelia.client.features.topup.model.TopUpViewModelImpl$$MemberInjector();

  @Override
  public com.dralelia.client.features.topup.model.TopUpViewModelImpl createInstance(Scope scope) {
    // Returns the given scope unchanged, so injection uses the caller's scope.
    scope = getTargetScope(scope);
    com.dralelia.client.features.topup.model.TopUpViewModelImpl topUpViewModelImpl = new com.dralelia.client.features.topup.model.TopUpViewModelImpl();
    memberInjector.inject(topUpViewModelImpl, scope);
    return topUpViewModelImpl;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // False because the class carries no scope annotation.
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
