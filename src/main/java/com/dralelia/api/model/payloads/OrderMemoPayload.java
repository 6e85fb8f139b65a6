/*
 * Request body pairing an order id with its memo text, serialized by Gson under orderId and memo.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of update_order_memo: the client's expense memo for an order.
 */
public class OrderMemoPayload {

    /**
     * A primitive long, so an unset id is sent as 0 rather than omitted.
     */
    @SerializedName("orderId")
    private long orderId;

    @SerializedName("memo")
    private String memo;

    public OrderMemoPayload() {
    }

    public OrderMemoPayload(long orderId, String memo) {
        this.orderId = orderId;
        this.memo = memo;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getMemo() {
        return memo;
    }
}
