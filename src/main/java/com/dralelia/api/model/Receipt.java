/*
 * Holds one trip receipt as the API sends it. Gson fills each field from the JSON key named in its
 * @SerializedName annotation, and because the class extends RealmObject the same object can be
 * stored in a Realm database keyed by id. Every field is a wrapper type, a String or a Date, so a
 * key missing from the JSON leaves that field null rather than zero or false. The class has no
 * logic of its own: each getter and setter only reads or writes its matching field, and the fare
 * parts are kept as sent, not recomputed.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm builds its table schema from these private fields, and the Java field names become the
 * column names. So renaming a field changes the stored schema even when its JSON key stays the
 * same.
 */
public class Receipt extends RealmObject {
    /**
     * Primary key for Realm: a second receipt with an id that is already stored refers to the
     * existing row and does not add a new one, so ids coming from the server are what keep
     * receipts apart.
     */
    @PrimaryKey
    @SerializedName("id")
    private Long id;


    @SerializedName("order_id")
    private Long orderId;

    @SerializedName("address")
    private String address;

    /**
     * The money fields are Double and not double, so an absent key gives null. A reader that
     * unboxes one directly throws NullPointerException; RideEstimate passes such values through
     * Utils.value first.
     */
    @SerializedName("amount_payed_to_driver")
    private Double amountPayedToDriver;

    /**
     * Each price part, such as base, booking, distance, time, surge, zone and tip, is stored
     * separately as the server sends it. This class never adds them up, so subtotal and
     * total_with_tips are not checked against the parts.
     */
    @SerializedName("base_price")
    private Double basePrice;

    @SerializedName("booking_fee")
    private Double bookingFee;

    @SerializedName("schedule_booking_fee")
    private Double scheduleBookingFee;

    @SerializedName("car_type_name")
    private String carTypeName;

    @SerializedName("client_name")
    private String clientName;

    @SerializedName("currency_text")
    private String currencyText;

    @SerializedName("destination")
    private String destination;

    @SerializedName("distance_in_units")
    private Double distanceInUnits;

    @SerializedName("distance_price")
    private Double distancePrice;

    @SerializedName("distance_unit_name")
    private String distanceUnitName;

    @SerializedName("driver_name")
    private String driverName;

    @SerializedName("driver_photo")
    private String driverPhoto;

    /**
     * Boolean can be null. Writing if (receipt.getHasHourlyCharge()) throws when the key was
     * absent, so compare with Boolean.TRUE or check for null first.
     */
    @SerializedName("has_hourly_charge")
    private Boolean hasHourlyCharge;

    @SerializedName("hourly_charge_price")
    private Double hourlyChargePrice;

    @SerializedName("minimum_price")
    private Double minimumPrice;

    @SerializedName("pm_masked_number")
    private String pmMaskedNumber;

    /**
     * This is the only field typed as Date. Gson must be able to parse the server's text into a
     * Date, and if it cannot, reading the whole receipt fails rather than leaving just this field
     * null.
     */
    @SerializedName("receipt_datetime")
    private Date receiptDatetime;

    @SerializedName("route_map_url")
    private String routeMapUrl;

    @SerializedName("subtotal")
    private Double subtotal;

    @SerializedName("time_price")
    private Double timePrice;

    @SerializedName("tip_value")
    private Double tipValue;

    @SerializedName("total_hourly_cost")
    private Double totalHourlyCost;

    /**
     * Minutes are a Double, so fractional minutes such as 12.5 are kept as sent.
     */
    @SerializedName("total_trip_minutes")
    private Double totalTripMinutes;

    @SerializedName("total_with_tips")
    private Double totalWithTips;

    /**
     * Unlike receipt_datetime, this date stays as raw text, so sorting or comparing it as a date
     * needs parsing by the caller.
     */
    @SerializedName("finish_date")
    private String finishDate;

    @SerializedName("total_hourly_hours")
    private Double totalHourlyHours;

    /**
     * Stored as text, like finishDate.
     */
    @SerializedName("pickup_date")
    private String pickupDate;


    @SerializedName("city_to_city_fare_price")
    private Double cityToCityFarePrice;

    /**
     * Both the surge percent and the surge cost are kept as sent. RideEstimate reads similar surge
     * data and divides the percent by 100, so 25 becomes 0.25.
     */
    @SerializedName("surge_increase_percent")
    private Double surgeIncreasePercent;

    @SerializedName("surge_cost")
    private Double surgeCost;

    @SerializedName("discounted_value")
    private Double discountedValue;

    /**
     * The Java name spells "Paid" while the JSON key spells "payed". Parsing depends only on the
     * annotation string, while the Realm column follows the Java name.
     */
    @SerializedName("total_payed_with_balance")
    private Double totalPaidWithBalance;

    @SerializedName("zone_extra_price")
    private Double zoneExtraPrice;

    @SerializedName("cancellation_fee")
    private Double cancellationFee;

    /**
     * Realm requires a public constructor with no arguments to create managed copies, and Gson
     * uses it when one exists, so it stays empty.
     */
    public Receipt(){
    }

    public Long getId() {
        return id;
    }

    /**
     * Realm does not allow the primary key of an object it already manages to change, so set id
     * only before the first write.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getAmountPayedToDriver() {
        return amountPayedToDriver;
    }

    public void setAmountPayedToDriver(Double amountPayedToDriver) {
        this.amountPayedToDriver = amountPayedToDriver;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public Double getBookingFee() {
        return bookingFee;
    }

    public void setBookingFee(Double bookingFee) {
        this.bookingFee = bookingFee;
    }

    public Double getScheduleBookingFee() {
        return scheduleBookingFee;
    }

    public void setScheduleBookingFee(Double scheduleBookingFee) {
        this.scheduleBookingFee = scheduleBookingFee;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCurrencyText() {
        return currencyText;
    }

    public void setCurrencyText(String currencyText) {
        this.currencyText = currencyText;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Double getDistanceInUnits() {
        return distanceInUnits;
    }

    public void setDistanceInUnits(Double distanceInUnits) {
        this.distanceInUnits = distanceInUnits;
    }

    public Double getDistancePrice() {
        return distancePrice;
    }

    public void setDistancePrice(Double distancePrice) {
        this.distancePrice = distancePrice;
    }

    public String getDistanceUnitName() {
        return distanceUnitName;
    }

    public void setDistanceUnitName(String distanceUnitName) {
        this.distanceUnitName = distanceUnitName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    /**
     * May return null, as noted for the field.
     */
    public Boolean getHasHourlyCharge() {
        return hasHourlyCharge;
    }

    public void setHasHourlyCharge(Boolean hasHourlyCharge) {
        this.hasHourlyCharge = hasHourlyCharge;
    }

    public Double getHourlyChargePrice() {
        return hourlyChargePrice;
    }

    public void setHourlyChargePrice(Double hourlyChargePrice) {
        this.hourlyChargePrice = hourlyChargePrice;
    }

    public Double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(Double minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public String getPmMaskedNumber() {
        return pmMaskedNumber;
    }

    public void setPmMaskedNumber(String pmMaskedNumber) {
        this.pmMaskedNumber = pmMaskedNumber;
    }

    /**
     * Returns null when receipt_datetime was absent from the JSON.
     */
    public Date getReceiptDatetime() {
        return receiptDatetime;
    }

    public void setReceiptDatetime(Date receiptDatetime) {
        this.receiptDatetime = receiptDatetime;
    }

    public String getRouteMapUrl() {
        return routeMapUrl;
    }

    public void setRouteMapUrl(String routeMapUrl) {
        this.routeMapUrl = routeMapUrl;
    }


    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getTimePrice() {
        return timePrice;
    }

    public void setTimePrice(Double timePrice) {
        this.timePrice = timePrice;
    }

    public Double getTipValue() {
        return tipValue;
    }

    public void setTipValue(Double tipValue) {
        this.tipValue = tipValue;
    }

    public Double getTotalHourlyCost() {
        return totalHourlyCost;
    }

    public void setTotalHourlyCost(Double totalHourlyCost) {
        this.totalHourlyCost = totalHourlyCost;
    }

    public Double getTotalTripMinutes() {
        return totalTripMinutes;
    }

    public void setTotalTripMinutes(Double totalTripMinutes) {
        this.totalTripMinutes = totalTripMinutes;
    }

    public Double getTotalWithTips() {
        return totalWithTips;
    }

    public void setTotalWithTips(Double totalWithTips) {
        this.totalWithTips = totalWithTips;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public Double getTotalHourlyHours() {
        return totalHourlyHours;
    }

    public void setTotalHourlyHours(Double totalHourlyHours) {
        this.totalHourlyHours = totalHourlyHours;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public Double getCityToCityFarePrice() {
        return cityToCityFarePrice;
    }

    public void setCityToCityFarePrice(Double cityToCityFarePrice) {
        this.cityToCityFarePrice = cityToCityFarePrice;
    }

    public Double getSurgeIncreasePercent() {
        return surgeIncreasePercent;
    }

    public void setSurgeIncreasePercent(Double surgeIncreasePercent) {
        this.surgeIncreasePercent = surgeIncreasePercent;
    }

    public Double getSurgeCost() {
        return surgeCost;
    }

    public void setSurgeCost(Double surgeCost) {
        this.surgeCost = surgeCost;
    }


    public Double getDiscountedValue() {
        return discountedValue;
    }

    public void setDiscountedValue(Double discountedValue) {
        this.discountedValue = discountedValue;
    }

    public Double getTotalPaidWithBalance() {
        return totalPaidWithBalance;
    }

    public void setTotalPaidWithBalance(Double totalPaidWithBalance) {
        this.totalPaidWithBalance = totalPaidWithBalance;
    }

    public Double getZoneExtraPrice() {
        return zoneExtraPrice;
    }

    public void setZoneExtraPrice(Double zoneExtraPrice) {
        this.zoneExtraPrice = zoneExtraPrice;
    }

    /**
     * Like every getter here, returns null when the server left out the key.
     */
    public Double getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(Double cancellationFee) {
        this.cancellationFee = cancellationFee;
    }
}
