/*
 * Builds BalanceHistoryFragment instances for Toothpick. createInstance calls the no-argument
 * constructor and then has the member injector fill the @Inject fields from the scope it was
 * given, which getTargetScope returns unchanged.
 */
package com.dralelia.client.features.balance;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class BalanceHistoryFragment$$Factory implements Factory<BalanceHistoryFragment> {

  private MemberInjector<BalanceHistoryFragment> memberInjector = new BalanceHistoryFragment$$MemberInjector();

  @Override public BalanceHistoryFragment createInstance(Scope scope) {
  Scope targetScope = getTargetScope(scope);
  BalanceHistoryFragment balanceHistoryFragment = new BalanceHistoryFragment();
  memberInjector.inject(balanceHistoryFragment, targetScope);
  return balanceHistoryFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
  return scope;
  }

  /**
   * Both flags are false, and createInstance builds a new fragment on every call.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
