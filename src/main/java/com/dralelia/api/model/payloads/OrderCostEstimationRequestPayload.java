package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of estimation_cost: the ride type (a RideType id, as order_type in place_order) and the
 * far end of the ride; the server takes the other end from the client's current order setup.
 */
public class OrderCostEstimationRequestPayload {

    /**
     * Named order_type on the wire but holds a RideType id, the same value place_order sends.
     */
    @SerializedName("order_type")
    private Long orderType;

    @SerializedName("destination_lat")
    private Double destinationLat;

    @SerializedName("destination_lng")
    private Double destinationLng;

    public OrderCostEstimationRequestPayload() {
    }

    /**
     * Only the destination is sent; the other end comes from the order setup the server holds, so
     * that setup must exist first.
     */
    public OrderCostEstimationRequestPayload(Long orderType, Double destinationLat, Double destinationLng) {
        this.orderType = orderType;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
    }

    public Long getOrderType() {
        return orderType;
    }

    public Double getDestinationLat() {
        return destinationLat;
    }

    public Double getDestinationLng() {
        return destinationLng;
    }
}
