/*
 * Creates OrderDetailViewModelImpl for Toothpick by calling the no-argument constructor, then has
 * the member injector fill its injected fields from the target scope.
 */
package com.dralelia.client.features.orders.details.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("ConstantConditions") // Avoid warnings if `@param scope` or `target.<field>` are annotated @NonNull
public final class OrderDetailViewModelImpl$$Factory implements Factory<OrderDetailViewModelImpl> {
  private MemberInjector<OrderDetailViewModelImpl> memberInjector = new OrderDetailViewModelImpl$$MemberInjector();

  @Override public OrderDetailViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    OrderDetailViewModelImpl orderDetailViewModelImpl = new OrderDetailViewModelImpl();
    memberInjector.inject(orderDetailViewModelImpl, targetScope);
    return orderDetailViewModelImpl;
  }

  /**
   * With no scope annotation, getTargetScope returns the requesting scope unchanged, and nothing
   * marks the instance as a singleton.
   */
  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
