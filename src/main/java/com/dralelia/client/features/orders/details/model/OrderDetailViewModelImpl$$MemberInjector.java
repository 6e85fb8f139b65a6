/*
 * Fills the three injected fields of OrderDetailViewModelImpl from the given scope.
 */
package com.dralelia.client.features.orders.details.model;

import android.content.Context;

import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("ConstantConditions") // Avoid warnings if `@param scope` or `target.<field>` are annotated @NonNull
public final class OrderDetailViewModelImpl$$MemberInjector implements MemberInjector<OrderDetailViewModelImpl> {
  @Override public void inject(OrderDetailViewModelImpl target, Scope scope) {
    // The API is injected as a provider, not an instance, so it is resolved on each get call
    // inside the view model rather than here.
    target.api = scope.getProvider(TaxiClientApi.class);
    target.context = scope.getInstance(Context.class);
    target.orderContext = scope.getInstance(OrderContext.class);
  }
}
