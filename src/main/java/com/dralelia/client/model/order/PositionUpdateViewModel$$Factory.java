/*
 * Builds PositionUpdateViewModel for Toothpick. createInstance resolves OrderContext from the root
 * scope that getTargetScope returns and passes it to the constructor. The flags mark the class as
 * scoped but not a provider singleton.
 */
package com.dralelia.client.model.order;

import toothpick.Factory;
import toothpick.Scope;

public final class PositionUpdateViewModel$$Factory implements Factory<PositionUpdateViewModel> {
  @Override
  public PositionUpdateViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    OrderContext orderContext = targetScope.getInstance(OrderContext.class);
    PositionUpdateViewModel positionUpdateViewModel = new PositionUpdateViewModel(orderContext);
    return positionUpdateViewModel;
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
