package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body and answer of dropped: the order the client got off from.
 */
public class DroppedPayload {

    @SerializedName("orderId")
    private long orderId;

    /**
     * Used by Gson to read the answer, which carries the order id back.
     */
    public DroppedPayload() {
    }

    public DroppedPayload(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }
}
