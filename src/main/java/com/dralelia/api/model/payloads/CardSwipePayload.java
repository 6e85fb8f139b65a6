/*
 * Request body built from a card reader swipe plus trip details: destination text and coordinates,
 * an order type and a phone number. The reader fields keep capitalized key names, the trip fields
 * use snake_case and the phone field camelCase, so each key must match the server spelling
 * exactly.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class CardSwipePayload {

    /**
     * All fields are boxed types or strings, so any left unset are null and are dropped under
     * Gson's default settings rather than sent as zero or empty.
     */
    @SerializedName("destination")
    private String destination;
    @SerializedName("destination_lat")
    private Double destinationLat;
    @SerializedName("destination_lng")
    private Double destinationLng;
    /**
     * Sent as a JSON number; no range check happens in this class.
     */
    @SerializedName("order_type")
    private Long orderType;
    /**
     * Reader output strings are stored and passed through unchanged; no parsing or validation
     * happens in this class.
     */
    @SerializedName("DeviceSN")
    private String deviceSN;
    @SerializedName("KSN")
    private String ksn;
    @SerializedName("MagnePrint")
    private String magnePrint;
    @SerializedName("MagnePrintStatus")
    private String magnePrintStatus;
    @SerializedName("Track1")
    private String track1;
    @SerializedName("Track2")
    private String track2;
    /**
     * camelCase key, unlike the destination fields above.
     */
    @SerializedName("phoneNumber")
    private String phoneNumber;


    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(Double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public Double getDestinationLng() {
        return destinationLng;
    }

    public void setDestinationLng(Double destinationLng) {
        this.destinationLng = destinationLng;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getMagnePrint() {
        return magnePrint;
    }

    public void setMagnePrint(String magnePrint) {
        this.magnePrint = magnePrint;
    }

    public String getMagnePrintStatus() {
        return magnePrintStatus;
    }

    public void setMagnePrintStatus(String magnePrintStatus) {
        this.magnePrintStatus = magnePrintStatus;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Long getOrderType() {
        return orderType;
    }

    public void setOrderType(Long orderType) {
        this.orderType = orderType;
    }
}
