package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of driver_offer: the fee the client offers the driver for an order.
 */
public class DriverOfferPayload {

    @SerializedName("orderId")
    private long orderId;

    /**
     * Primitive, so it is always sent; a default-built payload offers 0.0.
     */
    @SerializedName("offered_fee")
    private double offeredFee;

    /**
     * For Gson.
     */
    public DriverOfferPayload() {
    }

    public DriverOfferPayload(long orderId, double offeredFee) {
        this.orderId = orderId;
        this.offeredFee = offeredFee;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getOfferedFee() {
        return offeredFee;
    }
}
