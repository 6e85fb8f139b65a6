package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of the picked-up, dropped and order-placed pushes: the order id and, when the server has
 * it at hand, the order itself.
 */
public class OrderPayload {

    @SerializedName("orderId")
    private long orderId;

    /**
     * Null when the server sends only the id; orderId is then the field to use.
     */
    @SerializedName("order")
    private Order order;

    public long getOrderId() {
        return orderId;
    }

    public Order getOrder() {
        return order;
    }
}
