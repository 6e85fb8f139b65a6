/*
 * Describes one kind of ride and its pricing, stored locally as a Realm record and filled from
 * JSON by Gson. Most price fields are matched to snake_case JSON keys through @SerializedName. The
 * name, id and picture fields have no annotation, so Gson matches them by their field names. All
 * numbers are boxed, so a value missing from the JSON stays null rather than becoming zero.
 * isFamily is the only method that reads state; every other member simply gets or sets a field.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RideType extends RealmObject {
    private String name;
    /**
     * Realm keys stored ride types by this id, so saving a record with an existing id updates that
     * record instead of adding another.
     */
    @PrimaryKey
    private Long id;
    @SerializedName("price_per_unit")
    private Double pricePerUnit;
    @SerializedName("base_price")
    private Double basePrice;
    @SerializedName("price_per_minute")
    private Double pricePerMinute;
    @SerializedName("minimum_price")
    private Double minimumPrice;
    @SerializedName("cancellation_fee")
    private Double cancellationFee;
    private String picture;
    @SerializedName("booking_fee")
    private Double bookingFee;
    @SerializedName("maximum_capacity")
    private Integer maximumCapacity;
    /**
     * The JSON key "hourly_charge_price" is read into a field named hourlyFee, so a search for the
     * key name will not find the accessor names.
     */
    @SerializedName("hourly_charge_price")
    private Double hourlyFee;
    @SerializedName("description")
    private String description;

    /**
     * Realm and Gson both build instances through this public no-argument constructor.
     */
    public RideType() {}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPricePerUnit() {
        return pricePerUnit;
    }

    public void setPricePerUnit(Double pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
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

    public Double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(Double minimumPrice) {
        this.minimumPrice = minimumPrice;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unboxes the Long id to compare it with 2, so a null id throws NullPointerException; an id of
     * 2 gives true and any other id gives false.
     */
    public boolean isFamily(){
        return getId() == 2;
    }

    public Integer getMaximumCapacity() {
        return maximumCapacity;
    }

    public void setMaximumCapacity(Integer maximumCapacity) {
        this.maximumCapacity = maximumCapacity;
    }

    public Double getHourlyFee() {
        return hourlyFee;
    }

    public void setHourlyFee(Double hourlyFee) {
        this.hourlyFee = hourlyFee;
    }
}
