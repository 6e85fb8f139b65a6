/*
 * Builds an OrdersUpcomingFragment for Toothpick: createInstance calls the no-arg constructor,
 * then fills the injected fields from the scope that getTargetScope returns, which is the caller's
 * own scope.
 */
package com.dralelia.client.features.orders;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrdersUpcomingFragment$$Factory implements Factory<OrdersUpcomingFragment> {
  private MemberInjector<OrdersUpcomingFragment> memberInjector = new OrdersUpcomingFragment$$MemberInjector();

  @Override public OrdersUpcomingFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    OrdersUpcomingFragment ordersUpcomingFragment = new OrdersUpcomingFragment();
    memberInjector.inject(ordersUpcomingFragment, targetScope);
    return ordersUpcomingFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both flags are false, so the fragment is tied to no scope and is not kept as a singleton; each
   * createInstance call makes a new fragment.
   */
  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
