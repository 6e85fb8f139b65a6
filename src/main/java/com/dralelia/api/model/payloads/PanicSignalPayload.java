package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of panic_button_request: the order the client pressed the panic button in.
 */
public class PanicSignalPayload {

    @SerializedName("orderId")
    private long orderId;

    public PanicSignalPayload() {
    }

    /**
     * Primitive, so the id is always sent; a default-built payload names order 0.
     */
    public PanicSignalPayload(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }
}
