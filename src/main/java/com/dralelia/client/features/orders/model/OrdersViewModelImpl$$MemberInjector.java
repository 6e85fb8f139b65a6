/*
 * Fills OrdersViewModelImpl's injected fields from a Toothpick scope. It takes the context, order
 * context and a TaxiClientApi provider, and three DateFormats chosen by name. The names must match
 * the @Named qualifiers on the target's fields.
 */
package com.dralelia.client.features.orders.model;

import android.content.Context;

import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class OrdersViewModelImpl$$MemberInjector implements MemberInjector<OrdersViewModelImpl> {
  @Override public void inject(OrdersViewModelImpl target, Scope scope) {
    target.context = scope.getInstance(Context.class);
    target.orderContext = scope.getInstance(OrderContext.class);
    // A provider rather than an instance, so the API is looked up again on every getApi call.
    target.api = scope.getProvider(TaxiClientApi.class);
    target.dateFormat = scope.getInstance(DateFormat.class, "date_format_short");
    target.timeFormat = scope.getInstance(DateFormat.class, "time_format_short");
    target.dateTimeFormat = scope.getInstance(DateFormat.class, "date_time_format_short");
  }
}
