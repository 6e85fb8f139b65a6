/*
 * Response holding a trip price estimate broken into parts: distance and its cost, minutes and
 * duration cost, base price, per-minute and per-unit rates, surge percent and cost, zone price,
 * booking and cancellation fees, a city-to-city price and the total. Values are kept as received;
 * the class computes nothing, so it neither checks that the parts add up to the total nor applies
 * the surge itself.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class OrderCostEstimationPayload {

    /**
     * Each field is a boxed Double, so a key the server leaves out stays null; unboxing it, as in
     * double t = estimate.getTotal() with no total key, throws NullPointerException, so check for
     * null first.
     */
    @SerializedName("distance")
    private Double distance;
    @SerializedName("distance_cost")
    private Double distanceCost;
    /**
     * Surge arrives both as a percent and as a cost; these are separate fields, and nothing here
     * derives one from the other.
     */
    @SerializedName("surge_percent")
    private Double surgePercent;
    @SerializedName("surge_cost")
    private Double surgeCost;
    @SerializedName("zone_price")
    private Double zonePrice;
    @SerializedName("total")
    private Double total;
    @SerializedName("base_price")
    private Double basePrice;
    /**
     * Rates such as price per minute and price per unit arrive beside their computed costs and are
     * not applied here.
     */
    @SerializedName("price_per_minute")
    private Double pricePerMinute;
    @SerializedName("minutes")
    private Double minutes;
    @SerializedName("duration_cost")
    private Double durationCost;
    @SerializedName("cancellation_fee")
    private Double cancellationFee;
    @SerializedName("booking_fee")
    private Double bookingFee;
    @SerializedName("price_per_unit")
    private Double pricePerUnit;
    /**
     * The JSON key "c2c_price" maps to this longer field name; the getter and setter use the field
     * name.
     */
    @SerializedName("c2c_price")
    private Double cityToCityPrice;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(Double distanceCost) {
        this.distanceCost = distanceCost;
    }

    public Double getSurgePercent() {
        return surgePercent;
    }

    public void setSurgePercent(Double surgePercent) {
        this.surgePercent = surgePercent;
    }

    public Double getSurgeCost() {
        return surgeCost;
    }

    public void setSurgeCost(Double surgeCost) {
        this.surgeCost = surgeCost;
    }

    public Double getZonePrice() {
        return zonePrice;
    }

    public void setZonePrice(Double zonePrice) {
        this.zonePrice = zonePrice;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public Double getPricePerMinute() {
        return pricePerMinute;
    }

    public void setPricePerMinute(Double pricePerMinute) {
        this.pricePerMinute = pricePerMinute;
    }

    public Double getMinutes() {
        return minutes;
    }

    public void setMinutes(Double minutes) {
        this.minutes = minutes;
    }

    public Double getDurationCost() {
        return durationCost;
    }

    public void setDurationCost(Double durationCost) {
        this.durationCost = durationCost;
    }

    public Double getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(Double cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    public Double getBookingFee() {
        return bookingFee;
    }

    public void setBookingFee(Double bookingFee) {
        this.bookingFee = bookingFee;
    }

    public Double getPricePerUnit() {
        return pricePerUnit;
    }

    public void setPricePerUnit(Double pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    public Double getCityToCityPrice() {
        return cityToCityPrice;
    }

    public void setCityToCityPrice(Double cityToCityPrice) {
        this.cityToCityPrice = cityToCityPrice;
    }
}
