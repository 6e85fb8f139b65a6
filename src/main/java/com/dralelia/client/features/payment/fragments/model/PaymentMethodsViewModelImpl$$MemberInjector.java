/*
 * Fills PaymentMethodsViewModelImpl's fields from a scope. The API is stored as a provider and
 * resolved on each use, while the context and the payment processor are fetched once here.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.content.Context;

import com.dralelia.client.model.payment.PaymentProcessor;
import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PaymentMethodsViewModelImpl$$MemberInjector implements MemberInjector<PaymentMethodsViewModelImpl> {
  @Override
  public void inject(PaymentMethodsViewModelImpl target, Scope scope) {
    target.api = scope.getProvider(TaxiClientApi.class);
    target.context = scope.getInstance(Context.class);
    target.paymentProcessor = scope.getInstance(PaymentProcessor.class);
  }
}
