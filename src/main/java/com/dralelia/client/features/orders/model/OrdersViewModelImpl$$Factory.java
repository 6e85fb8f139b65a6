/*
 * Toothpick factory that creates OrdersViewModelImpl with its no-argument constructor. It then
 * fills the injected fields through the member injector, using the scope it was given. The
 * instance is neither scoped nor a singleton.
 */
package com.dralelia.client.features.orders.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class OrdersViewModelImpl$$Factory implements Factory<OrdersViewModelImpl> {
  private MemberInjector<OrdersViewModelImpl> memberInjector = new OrdersViewModelImpl$$MemberInjector();

  @Override public OrdersViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    OrdersViewModelImpl ordersViewModel = new OrdersViewModelImpl();
    memberInjector.inject(ordersViewModel, targetScope);
    return ordersViewModel;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    // Returning false means each resolution that reaches this factory builds a new view model.
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
