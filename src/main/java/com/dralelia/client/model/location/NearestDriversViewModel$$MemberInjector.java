/*
 * api receives a Provider rather than an instance, so each api.get() in NearestDriversViewModel
 * asks the scope again, while orderContext is looked up once.
 */
package com.dralelia.client.model.location;

import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class NearestDriversViewModel$$MemberInjector implements MemberInjector<NearestDriversViewModel> {
  @Override public void inject(NearestDriversViewModel target, Scope scope) {
    target.api = scope.getProvider(TaxiClientApi.class);
    target.orderContext = scope.getInstance(OrderContext.class);
  }
}
