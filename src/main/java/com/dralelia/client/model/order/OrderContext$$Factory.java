/*
 * Creates OrderContext with its no-argument constructor and takes nothing from the scope; like the
 * other factories here, it resolves against the root scope and reports a scope annotation.
 */
package com.dralelia.client.model.order;

import toothpick.Factory;
import toothpick.Scope;

public final class OrderContext$$Factory implements Factory<OrderContext> {
  @Override 
  @SuppressWarnings("unchecked")
  public OrderContext createInstance(Scope scope) {
    return new OrderContext();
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
