package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of order_add_tips: the tip for a finished order, in the order's currency.
 */
public class AddTipRequestPayload {

    @SerializedName("orderId")
    private long orderId;

    /**
     * Boxed, so a null tip is left out of the JSON under Gson's default settings.
     */
    @SerializedName("tip_value")
    private Double tipValue;

    /**
     * No-arg constructor for Gson.
     */
    public AddTipRequestPayload() {
    }

    public AddTipRequestPayload(long orderId, Double tipValue) {
        this.orderId = orderId;
        this.tipValue = tipValue;
    }

    public long getOrderId() {
        return orderId;
    }

    public Double getTipValue() {
        return tipValue;
    }
}
