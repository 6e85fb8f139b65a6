/*
 * Creates ConversationViewModel for Toothpick and takes its OrderContext from the target scope,
 * which is the root scope rather than the scope passed in.
 */
package com.dralelia.client.model.order;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationViewModel$$Factory implements Factory<ConversationViewModel> {
  @Override
  public ConversationViewModel createInstance(Scope scope) {
    Object param1 = (Object) getTargetScope(scope).getInstance(OrderContext.class);
    return new ConversationViewModel(
    		(OrderContext)param1
);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
		// Whatever scope is passed, the root scope comes back, so the OrderContext given to the
		// view model is resolved there.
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
