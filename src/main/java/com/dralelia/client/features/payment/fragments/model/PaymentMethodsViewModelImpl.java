/*
 * Turns the API's payment method list into list rows. getPaymentMethods fetches from the API and
 * maps each PaymentMethod to a PaymentMethodListItem, whose icon and display name come from the
 * payment processor. A missing API, a null response, a null payload or an empty payload instead
 * yields a one-element list holding the localized empty placeholder.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.content.Context;

import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PaymentMethodsPayload;
import com.dralelia.client.R;
import com.dralelia.client.model.payment.PaymentProcessor;
import com.dralelia.client.service.TaxiClientApi;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;

class PaymentMethodsViewModelImpl implements PaymentMethodsViewModel {

    @Inject
    Provider<TaxiClientApi> api;

    @Inject
    Context context;

    @Inject
    PaymentProcessor paymentProcessor;

    private TaxiClientApi getApi() {
        return api.get();
    }

    @Override
    public Observable<List<PaymentMethodItem>> getPaymentMethods() {
        if (getApi() == null) {
            return emptyPaymentMethods();
        }

        return getApi().fetchPaymentMethods()
                .flatMap(this::listItems);
    }

    /**
     * fromCallable delays the string lookups until subscription, so they run on whatever scheduler
     * the subscriber chose.
     */
    private Observable<List<PaymentMethodItem>> emptyPaymentMethods() {
        return Observable.fromCallable(() -> Collections.singletonList(
                new NoPaymentMethodsListItem(context.getResources().getString(R.string.payment_methods_empty),
                        context.getResources().getString(R.string.payment_methods_empty_description))));
    }

    private Observable<List<PaymentMethodItem>> listItems(final PayloadResponse<PaymentMethodsPayload> paymentMethodsPayloadPayloadResponse) {
        // Any of the three empty cases returns the placeholder, so the screen never receives an
        // empty list from this path.
        if (paymentMethodsPayloadPayloadResponse == null ||
                paymentMethodsPayloadPayloadResponse.getPayload() == null ||
                paymentMethodsPayloadPayloadResponse.getPayload().size() == 0) {
            return emptyPaymentMethods();
        }

        // Emits each method, maps it to a row, and gathers the rows with toList, so subscribers
        // get a single emission in payload order. For example, a payload of two methods yields one
        // list holding two PaymentMethodListItem rows.
        return Observable.from(paymentMethodsPayloadPayloadResponse.getPayload())
                .map(paymentMethod -> {
                    int iconResId = paymentProcessor.getIconResId(paymentMethod);
                    String displayName = paymentProcessor.getDisplayName(paymentMethod);
                    // The cast widens the element type, so toList produces List<PaymentMethodItem>
                    // instead of a list of the concrete row class.
                    return (PaymentMethodItem) new PaymentMethodListItem(paymentMethod, displayName, iconResId);
                })
                .toList();
    }

}
