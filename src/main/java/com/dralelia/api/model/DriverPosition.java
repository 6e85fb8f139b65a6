/*
 * A Realm-stored record of a driver's latitude and longitude at a given timestamp, read from JSON
 * with short key names. The orderId is not among the renamed keys.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class DriverPosition  extends RealmObject {

    /**
     * Has no SerializedName, so Gson matches it by the field name "orderId".
     */
    private Long orderId;

    @SerializedName("driverID")
    private Long driverId;

    @SerializedName("lat")
    private Double latitude;

    @SerializedName("lng")
    private Double longitude;

    /**
     * Stored as a Double, not a long; its unit is whatever the payload sends.
     */
    private Double timestamp;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Double timestamp) {
        this.timestamp = timestamp;
    }
}
