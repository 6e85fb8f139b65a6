/*
 * Builds an OrderDetailFragment for Toothpick: createInstance calls the no-arg constructor, then
 * fills the injected fields from the unchanged scope that getTargetScope returns.
 */
package com.dralelia.client.features.orders.details;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrderDetailFragment$$Factory implements Factory<OrderDetailFragment> {
  private MemberInjector<OrderDetailFragment> memberInjector = new OrderDetailFragment$$MemberInjector();

  @Override public OrderDetailFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
    memberInjector.inject(orderDetailFragment, targetScope);
    return orderDetailFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both flags are false, so no scope binding and no singleton caching apply, and every request
   * gets a fresh fragment.
   */
  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
