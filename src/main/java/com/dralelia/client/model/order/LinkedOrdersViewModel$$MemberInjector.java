/*
 * Fills LinkedOrdersViewModel's two injected fields from the scope it is given, which
 * LinkedOrdersViewModel$$Factory passes as the root scope.
 */
package com.dralelia.client.model.order;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class LinkedOrdersViewModel$$MemberInjector implements MemberInjector<LinkedOrdersViewModel> {
	@Override 
	public void inject(LinkedOrdersViewModel target, Scope scope) {
		target.orderStateViewModel = scope.getInstance(OrderStateViewModel.class);
		target.orderContext = scope.getInstance(OrderContext.class);	
	}
}
