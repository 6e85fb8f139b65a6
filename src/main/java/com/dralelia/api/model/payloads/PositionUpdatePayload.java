package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * A position of the driver of an order, with the course in degrees: pushed as
 * position_update_notify and sent as position_update.
 */
public class PositionUpdatePayload {

    /**
     * Primitive: a push without orderId reads as 0.
     */
    @SerializedName("orderId")
    private long orderId;

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    /**
     * Degrees; boxed, so a missing course stays null and is left out when sending.
     */
    @SerializedName("course")
    private Double course;

    public PositionUpdatePayload() {
    }

    public PositionUpdatePayload(long orderId, Double lat, Double lng, Double course) {
        this.orderId = orderId;
        this.lat = lat;
        this.lng = lng;
        this.course = course;
    }

    public long getOrderId() {
        return orderId;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Double getCourse() {
        return course;
    }
}
