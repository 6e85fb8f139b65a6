/*
 * Response mirroring the create request: the nonce and the default flag.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class BraintreePaymentCreateResponsePayload {

    @SerializedName("payment_method_nonce")
    private String paymentMethodNonce;

    /**
     * Primitive boolean, unlike the request, so a missing "is_default" key reads as false rather
     * than null.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
