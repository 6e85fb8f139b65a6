/*
 * Builds CreditCardTopUpWebFragment objects for Toothpick. createInstance resolves the target
 * scope, constructs the fragment with its no-argument constructor, and then fills its injected
 * fields through the member injector, so a fragment returned here already has loadingView set.
 */
package com.dralelia.client.features.topup;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Creates instances of {@link CreditCardTopUpWebFragment} and injects their members
 * using {@link CreditCardTopUpWebFragment$$MemberInjector}.
 */
 public final class CreditCardTopUpWebFragment$$Factory implements Factory<com.dralelia.client.features.topup.CreditCardTopUpWebFragment> {
  private toothpick.MemberInjector<com.dralelia.client.features.topup.CreditCardTopUpWebFragment> memberInjector =
      new com.dralelia.client.features.topup.CreditCardTopUpWebFragment$$MemberInjector();

  @Override
  public com.dralelia.client.features.topup.CreditCardTopUpWebFragment createInstance(toothpick.Scope scope) {
    // The scope passes through unchanged, since getTargetScope returns its argument.
    scope = getTargetScope(scope);
    com.dralelia.client.features.topup.CreditCardTopUpWebFragment fragment = new com.dralelia.client.features.topup.CreditCardTopUpWebFragment();
    memberInjector.inject(fragment, scope);
    return fragment;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // False because the fragment class carries no scope annotation.
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
