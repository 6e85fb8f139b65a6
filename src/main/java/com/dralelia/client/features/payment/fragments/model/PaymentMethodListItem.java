/*
 * List row for one payment method. It wraps the API's PaymentMethod together with a display name
 * and an icon resource chosen by the caller. It reads the id and the default flag from the wrapped
 * object and reports TYPE_PAYMENT_METHOD, which selects the payment method row layout.
 */
package com.dralelia.client.features.payment.fragments.model;

import androidx.annotation.DrawableRes;

import com.dralelia.api.model.payloads.PaymentMethod;

class PaymentMethodListItem implements PaymentMethodItem<PaymentMethodListItemView> {

    private PaymentMethod paymentMethod;

    private String dispalyName;

    @DrawableRes
    private int paymentIcon;

    PaymentMethodListItem(PaymentMethod paymentMethod, String dispalyName, @DrawableRes int paymentIcon) {
        this.paymentMethod = paymentMethod;
        this.paymentIcon = paymentIcon;
        this.dispalyName = dispalyName;
    }

    @Override
    public Long getPaymentMethodId() {
        // Delegates to the wrapped object, so paymentMethod must be non-null.
        return paymentMethod.getId();
    }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }

    @Override
    public int getType() {
        return TYPE_PAYMENT_METHOD;
    }

    @Override
    public void bind(PaymentMethodListItemView view) {
        view.bind(this);
    }

    /**
     * Returns the display name given to the constructor, not a value read from paymentMethod.
     */
    String getCardNumber() {
        return dispalyName;
    }

    @DrawableRes
    int getCardIcon() {
        return paymentIcon;
    }

    /**
     * Read from the wrapped object on each call rather than stored when the row is built.
     */
    boolean isDefaultCard() {
        return paymentMethod.isDefault();
    }
}
