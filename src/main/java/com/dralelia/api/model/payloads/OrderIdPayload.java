/*
 * Request body naming an order or a scheduled order, with an optional cancellation reason.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class OrderIdPayload {

    /**
     * Primitive longs without an annotation use their field names as keys and are always sent, as
     * 0 when unset.
     */
    private long orderId;
    private long scheduledOrderId;

    @SerializedName("reason")
    private String cancelReason;

    /**
     * The no-argument constructor leaves both ids at 0 and the reason null.
     */
    public OrderIdPayload() {
    }

    public OrderIdPayload(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getScheduledOrderId() {
        return scheduledOrderId;
    }

    public void setScheduledOrderId(long scheduledOrderId) {
        this.scheduledOrderId = scheduledOrderId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
