/*
 * Request body that sends a Braintree payment method nonce and whether it should become the
 * default.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class BraintreePaymentCreatePayload {

    @SerializedName("payment_method_nonce")
    private String paymentMethodNonce;

    /**
     * Boxed Boolean: left unset, it stays null, and Gson's default settings omit the key.
     */
    @SerializedName("is_default")
    private Boolean isDefault;

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
