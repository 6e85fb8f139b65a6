/*
 * Source of the rows shown on the payment methods screen, as an Observable that emits the full
 * list.
 */
package com.dralelia.client.features.payment.fragments.model;

import java.util.List;

import rx.Observable;

public interface PaymentMethodsViewModel {

    Observable<List<PaymentMethodItem>> getPaymentMethods();

}
