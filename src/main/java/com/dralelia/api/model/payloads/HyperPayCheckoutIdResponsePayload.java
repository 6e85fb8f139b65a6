package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to hiperpay_client_initial_checkout: the checkout id of the HyperPay registration.
 */
public class HyperPayCheckoutIdResponsePayload {

    @SerializedName("checkoutId")
    private String checkoutId;

    /**
     * Null when the server omits the key, so check before use.
     */
    public String getCheckoutId() {
        return checkoutId;
    }
}
