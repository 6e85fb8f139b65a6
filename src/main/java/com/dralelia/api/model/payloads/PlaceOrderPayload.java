/*
 * Carries the fields of an order request: callers fill it through setters, and Gson turns it into
 * JSON under the snake_case keys set on each field. Most fields are boxed, so any field left unset
 * stays null and, under Gson's default settings, is left out of the JSON. transmissionType and
 * offeredFee are primitives, so they are always written, as 0 and 0.0 when never set. Coordinates
 * come in lat/lng pairs, one for the start and one for the destination.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;
import com.dralelia.api.model.PaymentType;

public class PlaceOrderPayload {

    @SerializedName("destination")
    private String destination;

    @SerializedName("destination_lat")
    private Double destinationLat;

    /**
     * The Java name, like its getter and setter, is spelled destionationLng, but the JSON key is
     * "destination_lng", so renaming the field alone does not change what is sent.
     */
    @SerializedName("destination_lng")
    private Double destionationLng;

    @SerializedName("start_place")
    private String startPlace;

    @SerializedName("order_type")
    private Long orderType;

    @SerializedName("start_lat")
    private Double startLat;

    @SerializedName("start_lng")
    private Double startLng;

    @SerializedName("city_id")
    private Long cityId;

    @SerializedName("use_dummy")
    private Boolean useDummy;

    /**
     * Sent as a Long under "start_datetime". Nothing here sets the unit, so callers must use the
     * one the server expects.
     */
    @SerializedName("start_datetime")
    private Long startDateTime;

    @SerializedName("message_for_driver")
    private String messageForDriver;

    @SerializedName("department")
    private String department;

    @SerializedName("unit_number")
    private String unitNumber;
    /**
     * A blank line follows this annotation, but it still applies to promoCode below and gives it
     * the key "promo_code".
     */
    @SerializedName("promo_code")

    private String promoCode;
    /**
     * The key is "payment_method_id" while the value is a PaymentType, so what is written depends
     * on how Gson serializes PaymentType.
     */
    @SerializedName("payment_method_id")
    private PaymentType paymentType;

    /**
     * This flag and the charge flags below are Integer rather than Boolean, so they go out as
     * numbers, and a null one leaves its key out of the JSON entirely.
     */
    @SerializedName("use_balance_for_payment")
    private Integer useBalanceForPayment;

    @SerializedName("fare_estimate")
    private Double fareEstimate;

    @SerializedName("has_hourly_charge")
    private Integer hasHourlyCharge;

    /**
     * The Java names here and below differ from their keys ("over_300_lbs", "need_oxygen",
     * "driver_code"), so match server fields by the key, not by the field name.
     */
    @SerializedName("over_300_lbs")
    private Integer hasWeightCharge;

    @SerializedName("need_oxygen")
    private Integer hasOxygenCharge;

    @SerializedName("driver_code")
    private String driverReferrerCode;

    @SerializedName("start_zone_point_id")
    private Long startZonePointId;

    @SerializedName("client_car_id")
    private Long clientCarId;

    /**
     * A primitive int, so "transmission_type" is always serialized, as 0 when never set.
     */
    @SerializedName("transmission_type")
    private int transmissionType;

    /**
     * Unlike every other key in this class, this one is camelCase: "carName".
     */
    @SerializedName("carName")
    private String carName;

    @SerializedName("request_items")
    private String requestItems;

    /**
     * A primitive double, so "offered_fee" is always sent, as 0.0 when no fee was offered.
     */
    @SerializedName("offered_fee")
    private double offeredFee;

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

    public Double getDestionationLng() {
        return destionationLng;
    }

    public void setDestionationLng(Double destionationLng) {
        this.destionationLng = destionationLng;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public Long getOrderType() {
        return orderType;
    }

    public void setOrderType(Long orderType) {
        this.orderType = orderType;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Boolean getUseDummy() {
        return useDummy;
    }

    public void setUseDummy(Boolean useDummy) {
        this.useDummy = useDummy;
    }

    public Long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getMessageForDriver() {
        return messageForDriver;
    }

    public void setMessageForDriver(String messageForDriver) {
        this.messageForDriver = messageForDriver;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getUseBalanceForPayment() {
        return useBalanceForPayment;
    }

    public void setUseBalanceForPayment(Integer useBalanceForPayment) {
        this.useBalanceForPayment = useBalanceForPayment;
    }

    public Double getFareEstimate() {
        return fareEstimate;
    }

    public void setFareEstimate(Double fareEstimate) {
        this.fareEstimate = fareEstimate;
    }

    public void setHasHourlyCharge(Integer hasHourlyCharge) {
        this.hasHourlyCharge = hasHourlyCharge;
    }

    public Integer getHasOxygenCharge() {
        return hasOxygenCharge;
    }

    public void setHasOxygenCharge(Integer hasOxygenCharge) {
        this.hasOxygenCharge = hasOxygenCharge;
    }

    public Integer getHasWeightCharge() {
        return hasWeightCharge;
    }

    public void setHasWeightCharge(Integer hasWeightCharge) {
        this.hasWeightCharge = hasWeightCharge;
    }

    public Integer getHasHourlyCharge() {
        return hasHourlyCharge;
    }

    public String getDriverReferrerCode() {
        return driverReferrerCode;
    }

    public void setDriverReferrerCode(String driverReferrerCode) {
        this.driverReferrerCode = driverReferrerCode;
    }

    public Long getStartZonePointId() {
        return startZonePointId;
    }

    public void setStartZonePointId(Long startZonePointId) {
        this.startZonePointId = startZonePointId;
    }

    public Long getClientCarId() {
        return clientCarId;
    }

    public void setClientCarId(Long clientCarId) {
        this.clientCarId = clientCarId;
    }

    public int getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getRequestItems() {
        return requestItems;
    }

    public void setRequestItems(String requestItems) {
        this.requestItems = requestItems;
    }

    public double getOfferedFee() {
        return offeredFee;
    }

    public void setOfferedFee(double offeredFee) {
        this.offeredFee = offeredFee;
    }

}
