/*
 * Fills TopUpViewModelImpl's injected fields from the scope. The order context and the short
 * date-time format come in as instances, and the API as a provider that is asked on each use.
 */
package com.dralelia.client.features.topup.model;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects the members of {@link TopUpViewModelImpl}.
 */
 public final class TopUpViewModelImpl$$MemberInjector implements MemberInjector<com.dralelia.client.features.topup.model.TopUpViewModelImpl> {
  @Override 
  public void inject(com.dralelia.client.features.topup.model.TopUpViewModelImpl target, Scope scope) {
    target.orderContext = (com.dralelia.client.model.order.OrderContext) scope.getInstance(com.dralelia.client.model.order.OrderContext.class);
    target.api = (javax.inject.Provider) scope.getProvider(com.dralelia.client.service.TaxiClientApi.class);
    // The name must match the @Named qualifier on the dateFormat field.
    target.dateFormat = (java.text.DateFormat) scope.getInstance(java.text.DateFormat.class, "date_time_format_short");
  }
}
