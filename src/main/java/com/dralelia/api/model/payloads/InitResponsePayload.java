package com.dralelia.api.model.payloads;

import com.dralelia.api.model.Order;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to init: the client's current order, null when it has none in progress.
 */
public class InitResponsePayload {

    @SerializedName("order")
    private Order order;

    /**
     * Null means no order in progress, not an error.
     */
    public Order getOrder() {
        return order;
    }
}
