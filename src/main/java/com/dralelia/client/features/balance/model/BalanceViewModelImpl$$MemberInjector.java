/*
 * Fills BalanceViewModelImpl's four injected fields from a scope. It must run before getItems,
 * which reads all of them. The date format is the binding named date_time_format_short, and the
 * API is stored as a provider rather than an instance.
 */
package com.dralelia.client.features.balance.model;

import android.content.Context;

import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BalanceViewModelImpl$$MemberInjector implements MemberInjector<BalanceViewModelImpl> {
  @Override public void inject(BalanceViewModelImpl target, Scope scope) {
    target.dateFormat = scope.getInstance(DateFormat.class, "date_time_format_short");
    target.api = scope.getProvider(TaxiClientApi.class);
    target.context = scope.getInstance(Context.class);
    target.orderContext = scope.getInstance(OrderContext.class);
  }
}
