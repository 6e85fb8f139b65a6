/*
 * Builds LinkedOrdersViewModel for Toothpick in two steps: it calls the no-argument constructor,
 * then runs the member injector to fill the fields from the root scope, whatever scope was passed
 * in.
 */
package com.dralelia.client.model.order;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class LinkedOrdersViewModel$$Factory implements Factory<LinkedOrdersViewModel> {
  private MemberInjector<LinkedOrdersViewModel> memberInjector = new LinkedOrdersViewModel$$MemberInjector();

	@Override 
	public LinkedOrdersViewModel createInstance(Scope scope) {
	 	Scope targetScope = getTargetScope(scope);
		LinkedOrdersViewModel linkedOrdersViewModel = new LinkedOrdersViewModel();
		// Before this call the instance's orderContext and orderStateViewModel are still null.
		memberInjector.inject(linkedOrdersViewModel, targetScope);
		return linkedOrdersViewModel;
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
