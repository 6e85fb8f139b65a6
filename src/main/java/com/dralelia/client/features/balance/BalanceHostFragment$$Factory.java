/*
 * Builds BalanceHostFragment instances for Toothpick. createInstance constructs a new fragment on
 * every call, then the member injector fills its injected fields from the given scope, which
 * getTargetScope returns unchanged. Both annotation flags report false.
 */
package com.dralelia.client.features.balance;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class BalanceHostFragment$$Factory implements Factory<BalanceHostFragment> {

  private MemberInjector<BalanceHostFragment> memberInjector = new BalanceHostFragment$$MemberInjector();

  @Override public BalanceHostFragment createInstance(Scope scope) {
  Scope targetScope = getTargetScope(scope);
  BalanceHostFragment balanceHostFragment = new BalanceHostFragment();
  memberInjector.inject(balanceHostFragment, targetScope);
  return balanceHostFragment;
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
