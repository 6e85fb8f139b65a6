package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to braintree_initial_token: the client token that starts the Braintree Drop-In UI.
 */
public class BraintreeInitialTokenPayload {

    @SerializedName("client_token")
    private String clientToken;

    /**
     * Null when the key is missing; the Drop-In UI needs it set.
     */
    public String getClientToken() {
        return clientToken;
    }
}
