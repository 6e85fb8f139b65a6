/*
 * Builds OrderStateViewModel for Toothpick dependency injection. createInstance resolves the
 * OrderContext and DataStore from the root scope that getTargetScope returns, then passes both to
 * the constructor. The flags mark the built class as scoped but not a provider singleton.
 */
package com.dralelia.client.model.order;

import com.dralelia.data.DataStore;

import toothpick.Factory;
import toothpick.Scope;

public final class OrderStateViewModel$$Factory implements Factory<OrderStateViewModel> {
  @Override
  public OrderStateViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    OrderContext orderContext = targetScope.getInstance(OrderContext.class);
    DataStore dataStore = targetScope.getInstance(DataStore.class);
    OrderStateViewModel orderStateViewModel = new OrderStateViewModel(orderContext, dataStore);
    return orderStateViewModel;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }
}
