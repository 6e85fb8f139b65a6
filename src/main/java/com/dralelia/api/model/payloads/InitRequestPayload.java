package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of init (sent bare, not in a PayloadMessage): the order the client holds as current,
 * omitted when there is none.
 */
public class InitRequestPayload {

    /**
     * Boxed so that a null id makes Gson omit the key altogether.
     */
    @SerializedName("orderId")
    private Long orderId;

    public InitRequestPayload() {
    }

    public InitRequestPayload(Long orderId) {
        this.orderId = orderId;
    }

    public Long getOrderId() {
        return orderId;
    }
}
