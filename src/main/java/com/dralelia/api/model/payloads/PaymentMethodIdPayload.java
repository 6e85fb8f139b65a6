/*
 * Carries one payment method id, which Gson writes as "payment_method_id"; as a primitive long it
 * is 0 when unset.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodIdPayload {

    @SerializedName("payment_method_id")
    private long paymentMethodId;

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

}
