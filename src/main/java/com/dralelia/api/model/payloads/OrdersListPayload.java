package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the order list calls: one page, from offset, of at most limit orders.
 */
public class OrdersListPayload {

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public OrdersListPayload() {
    }

    /**
     * Primitives, so both are always sent; the no-arg constructor gives offset 0 and limit 0.
     */
    public OrdersListPayload(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
