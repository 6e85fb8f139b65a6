/*
 * Builds BalanceViewModelImpl for Toothpick. createInstance runs the no-argument constructor, then
 * the member injector, which fills the @Inject fields from the scope.
 */
package com.dralelia.client.features.balance.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class BalanceViewModelImpl$$Factory implements Factory<BalanceViewModelImpl> {
  private MemberInjector<BalanceViewModelImpl> memberInjector = new BalanceViewModelImpl$$MemberInjector();

  @Override public BalanceViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BalanceViewModelImpl balanceViewModelImpl = new BalanceViewModelImpl();
    memberInjector.inject(balanceViewModelImpl, targetScope);
    return balanceViewModelImpl;
  }

  /**
   * Both annotation checks return false, so instances are not tied to any scope, and
   * getTargetScope simply returns the scope it is given.
   */
  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope currentScope) {
    return currentScope;
  }

}
