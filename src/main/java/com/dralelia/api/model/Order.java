/*
 * Holds one ride order as the server sends it and as it is kept locally. Gson fills the fields
 * from JSON through their SerializedName keys, and Realm persists the object keyed by id. Most
 * members are plain accessors. A few derive values: the display cost (ride cost plus tip), the
 * travelled distance in metres, the parsed server state and status, and the review a given client
 * left. Client, driver, ride type and receipt are nested objects, and reviews and driver positions
 * are Realm lists, so one JSON payload fills the whole object graph.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;
import com.dralelia.utils.DistanceUnits;
import com.dralelia.utils.Utils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * Extending RealmObject makes the field set the stored schema, so adding, renaming or retyping a
 * field changes what an existing Realm file must hold and needs a Realm migration.
 */
public class Order extends RealmObject {

    //region Fields

    @SerializedName("city_to_city_fare_id")
    private Long cityToCityFareId;

    /**
     * Pairs with cityToCityFareId above; both are boxed types, so a JSON key the server leaves out
     * stays null instead of becoming zero.
     */
    @SerializedName("city_to_city_fare_price")
    private Double cityToCityFarePrice;

    @SerializedName("promo_code_value")
    private Double promoCodeValue;

    /**
     * Kept as a raw Integer; nothing in this class interprets its values.
     */
    @SerializedName("promo_code_discount_type")
    private Integer promoCodeDiscountType;

    @SerializedName("pm_card_type")
    private String paymentMethodCardType;

    @SerializedName("pm_masked_number")
    private String paymentMethodMaskedNumber;

    /**
     * The JSON key is payment_method_id while the Java name says paymentTypeId, so search by the
     * JSON key when tracing payloads.
     */
    @SerializedName("payment_method_id")
    private Integer paymentTypeId;

    @SerializedName("receipt")
    private Receipt receipt;

    /**
     * Boxed Boolean, so a missing key (null) stays distinct from an explicit false; callers must
     * check for null before unboxing.
     */
    @SerializedName("has_hourly_charge")
    private Boolean hasHourlyCharges;

    @SerializedName("hourly_charge_price")
    private Double hourlyChargePrice;

    @SerializedName("total_hourly_cost")
    private Double totalHourlyCost;

    @SerializedName("total_hourly_hours")
    private Double totalHourlyHours;

    /**
     * getReview(long) filters this list, and in a managed object the list is live and backed by
     * the Realm.
     */
    @SerializedName("reviews")
    private RealmList<Review> reviews;

    /**
     * Filled from the JSON key positions.
     */
    @SerializedName("positions")
    private RealmList<DriverPosition> driverPositions;

    /**
     * Realm identifies the stored order by this value, so two payloads with the same id describe
     * one stored row. With no SerializedName, Gson reads the key id.
     */
    @PrimaryKey
    private Long id;

    /**
     * The pickup address comes from the plain key address, and its coordinates below come from lat
     * and lng, while the destination coordinates use prefixed keys.
     */
    @SerializedName("address")
    private String pickup;

    @SerializedName("lat")
    private Double pickupLat;

    @SerializedName("lng")
    private Double pickupLng;

    @SerializedName("destination")
    private String destination;

    @SerializedName("destination_lng")
    private Double destinationLng;

    @SerializedName("destination_lat")
    private Double destinationLat;

    /**
     * Filled from the key eta; the minutes unit rests only on the field name.
     */
    @SerializedName("eta")
    private Long etaMinutes;

    /**
     * With no SerializedName, Gson reads the key status; the raw string is turned into a
     * ServerOrderStatus only inside getServerStatus().
     */
    private String status;

    /**
     * Read from the key state and parsed into a ServerOrderState only inside getServerState(), so
     * the stored value stays a plain string that Realm can persist.
     */
    private String state;

    /**
     * Comes from trip_cost and is one of the two terms getDisplayRideCost() adds.
     */
    @SerializedName("trip_cost")
    private Double rideCost;

    /**
     * Comes from raw_trip_cost and is held separately from rideCost; nothing here links the two.
     */
    @SerializedName("raw_trip_cost")
    private Double rawRideCost;

    @SerializedName("currency")
    private String currencyCode;

    @SerializedName("base_price")
    private Double basePrice;

    @SerializedName("price_per_unit")
    private Double pricePerUnit;

    @SerializedName("price_per_minute")
    private Double pricePerMinute;

    @SerializedName("minimum_price")
    private Double minimumPrice;

    @SerializedName("cancellation_fee")
    private Double cancellationFee;

    @SerializedName("booking_fee")
    private Double bookingFee;

    @SerializedName("total_distance_covered")
    private Double totalDistanceCovered;

    /**
     * The JSON key is total_trip_time; the seconds unit rests only on the field name.
     */
    @SerializedName("total_trip_time")
    private Double totalTripTimeInSeconds;

    /**
     * Client, driver and ride type arrive as nested objects under clientRel, driverRel and
     * taxiType, and Realm stores them as linked objects.
     */
    @SerializedName("clientRel")
    private Client client;

    @SerializedName("driverRel")
    private Driver driver;

    @SerializedName("taxiType")
    private RideType rideType;

    /**
     * The start and end picture URLs come from the family_start_picture and family_end_picture
     * keys.
     */
    @SerializedName("family_start_picture")
    private String pickUpImageURL;

    @SerializedName("family_end_picture")
    private String destinationImageURL;

    /**
     * Stored as a Double, while pickupDate and finishDate are Longs, so do not assume all three
     * dates share one representation.
     */
    @SerializedName("scheduled_for_date")
    private Double scheduledForDate;

    @SerializedName("pickup_date")
    private Long pickupDate;

    @SerializedName("finish_date")
    private Long finishDate;

    @SerializedName("department")
    private String department;

    @SerializedName("unit_number")
    private String unitNumber;

    /**
     * A primitive int, so a missing key leaves 0 and the value can never be null, unlike the boxed
     * fields around it.
     */
    @SerializedName("transmission_type")
    private int transmissionType;

    @SerializedName("surge_cost")
    private Double surgeCost;

    @SerializedName("surge_increase_percent")
    private Double surgeIncreasePercent;

    /**
     * The scheduled fields below (fare estimate, start point, city, order type, driver message)
     * come from unprefixed JSON keys such as start_lat and city_id.
     */
    @SerializedName("fare_estimate")
    private Double scheduledFareEstimate;

    @SerializedName("start_lat")
    private Double scheduledStartLat;

    @SerializedName("start_lng")
    private Double scheduledStartLng;

    @SerializedName("start_place")
    private String scheduledStartPlace;

    @SerializedName("city_id")
    private Long scheduleCityId;

    @SerializedName("order_type")
    private Integer scheduledOrderType;

    @SerializedName("message_for_driver")
    private String scheduledMessageForDriver;

    @SerializedName("memo")
    private String memo;

    @SerializedName("unique_identifier")
    private String identifier;

    /**
     * The JSON keys spell "payed"; the Java names use "paid".
     */
    @SerializedName("tip_payed")
    private Boolean tipPaid;

    @SerializedName("tip_value")
    private Double tipValue;

    @SerializedName("total_payed_with_balance")
    private Double totalPaidWithBalance;

    @SerializedName("start_zone_point_id")
    private Long startZonePointId;

    @SerializedName("zone_extra_price")
    private Double zoneExtraPrice;

    @SerializedName("pin")
    private String pin;

    @SerializedName("toll_amount")
    private Double tollValue;

    /**
     * A primitive long, so an absent ongoing_date reads as 0 rather than null.
     */
    @SerializedName("ongoing_date")
    private long ongoingDate;

    //endregion Fields

    //region Getters and Setters

    public int getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEtaMinutes() {
        return etaMinutes;
    }

    public void setEtaMinutes(Long etaMinutes) {
        this.etaMinutes = etaMinutes;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public Double getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(Double pickupLat) {
        this.pickupLat = pickupLat;
    }

    public Double getPickupLng() {
        return pickupLng;
    }

    public void setPickupLng(Double pickupLng) {
        this.pickupLng = pickupLng;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Double getDestinationLng() {
        return destinationLng;
    }

    public void setDestinationLng(Double destinationLng) {
        this.destinationLng = destinationLng;
    }

    public Double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(Double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public RideType getRideType() {
        return rideType;
    }

    /**
     * The parameter keeps the JSON name taxiType but sets rideType.
     */
    public void setRideType(RideType taxiType) {
        this.rideType = taxiType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPickUpImageURL() {
        return pickUpImageURL;
    }

    public void setPickUpImageURL(String pickUpImageURL) {
        this.pickUpImageURL = pickUpImageURL;
    }

    public String getDestinationImageURL() {
        return destinationImageURL;
    }

    public void setDestinationImageURL(String destinationImageURL) {
        this.destinationImageURL = destinationImageURL;
    }

    public Double getScheduledForDate() {
        return scheduledForDate;
    }

    public void setScheduledForDate(Double scheduledForDate) {
        this.scheduledForDate = scheduledForDate;
    }

    public Long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Long finishDate) {
        this.finishDate = finishDate;
    }

    public Long getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(Long pickupDate) {
        this.pickupDate = pickupDate;
    }

    public long getOngoingDate() {
        return ongoingDate;
    }

    public void setOngoingDate(long ongoingDate) {
        this.ongoingDate = ongoingDate;
    }

    public RealmList<DriverPosition> getDriverPositions() {
        return driverPositions;
    }

    public void setDriverPositions(RealmList<DriverPosition> driverPositions) {
        this.driverPositions = driverPositions;
    }

    public Double getRideCost() {
        return rideCost;
    }

    public Double getDisplayRideCost() {
        // Adds ride cost and tip through Utils.value, which unboxes each term; for example, a
        // rideCost of 12.5 and a tipValue of 2.0 give 14.5. Tolls, surge and other fees are not
        // added here.
        return Utils.value(getRideCost()) + Utils.value(getTipValue());
    }

    public void setRideCost(Double rideCost) {
        this.rideCost = rideCost;
    }

    public Double getRawRideCost() {
        return rawRideCost;
    }

    public void setRawRideCost(Double rawRideCost) {
        this.rawRideCost = rawRideCost;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public Double getPricePerUnit() {
        return pricePerUnit;
    }

    public void setPricePerUnit(Double pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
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

    public Double getTotalDistanceCovered() {
        return totalDistanceCovered;
    }

    public void setTotalDistanceCovered(Double totalDistanceCovered) {
        this.totalDistanceCovered = totalDistanceCovered;
    }

    public Double getTotalDistanceCoveredInMeters(String units) {
        // Reads the stored distance through the getter and Utils.value; the stored field itself is
        // never changed.
        double distanceCovered = Utils.value(getTotalDistanceCovered());
        // The caller's unit string alone decides how the stored number is read: as miles when
        // DistanceUnits reports it imperial, otherwise as kilometres.
        boolean isImperial = DistanceUnits.isImperial(units);
        // Converts to METRE from MILE or KILOMETRE, so a stored 2.0 with metric units becomes 2000
        // metres, and with imperial units about 3218.7 metres.
        return isImperial ? DistanceUnits.MILE.convert(distanceCovered, DistanceUnits.METRE) : DistanceUnits.KILOMETRE.convert(distanceCovered, DistanceUnits.METRE);
    }

    public Double getTotalTripTimeInSeconds() {
        return totalTripTimeInSeconds;
    }

    public void setTotalTripTimeInSeconds(Double totalTripTimeInSeconds) {
        this.totalTripTimeInSeconds = totalTripTimeInSeconds;
    }

    public String getPaymentMethodCardType() {
        return paymentMethodCardType;
    }

    public void setPaymentMethodCardType(String paymentMethodCardType) {
        this.paymentMethodCardType = paymentMethodCardType;
    }

    public String getPaymentMethodMaskedNumber() {
        return paymentMethodMaskedNumber;
    }

    public void setPaymentMethodMaskedNumber(String paymentMethodMaskedNumber) {
        this.paymentMethodMaskedNumber = paymentMethodMaskedNumber;
    }

    public Double getPromoCodeValue() {
        return promoCodeValue;
    }

    public void setPromoCodeValue(Double promoCodeValue) {
        this.promoCodeValue = promoCodeValue;
    }

    public Integer getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public Integer getPromoCodeDiscountType() {
        return promoCodeDiscountType;
    }

    public void setPromoCodeDiscountType(Integer promoCodeDiscountType) {
        this.promoCodeDiscountType = promoCodeDiscountType;
    }

    public Double getSurgeCost() {
        return surgeCost;
    }

    public void setSurgeCost(Double surgeCost) {
        this.surgeCost = surgeCost;
    }

    public Double getSurgeIncreasePercent() {
        return surgeIncreasePercent;
    }

    public void setSurgeIncreasePercent(Double surgeIncreasePercent) {
        this.surgeIncreasePercent = surgeIncreasePercent;
    }

    public Double getScheduledFareEstimate() {
        return scheduledFareEstimate;
    }

    public void setScheduledFareEstimate(Double scheduledFareEstimate) {
        this.scheduledFareEstimate = scheduledFareEstimate;
    }

    public Double getScheduledStartLat() {
        return scheduledStartLat;
    }

    public void setScheduledStartLat(Double scheduledStartLat) {
        this.scheduledStartLat = scheduledStartLat;
    }

    public Double getScheduledStartLng() {
        return scheduledStartLng;
    }

    public void setScheduledStartLng(Double scheduledStartLng) {
        this.scheduledStartLng = scheduledStartLng;
    }

    public String getScheduledStartPlace() {
        return scheduledStartPlace;
    }

    public void setScheduledStartPlace(String scheduledStartPlace) {
        this.scheduledStartPlace = scheduledStartPlace;
    }

    public Long getScheduleCityId() {
        return scheduleCityId;
    }

    public void setScheduleCityId(Long scheduleCityId) {
        this.scheduleCityId = scheduleCityId;
    }

    public Integer getScheduledOrderType() {
        return scheduledOrderType;
    }

    public void setScheduledOrderType(Integer scheduledOrderType) {
        this.scheduledOrderType = scheduledOrderType;
    }

    public String getScheduledMessageForDriver() {
        return scheduledMessageForDriver;
    }

    public void setScheduledMessageForDriver(String scheduledMessageForDriver) {
        this.scheduledMessageForDriver = scheduledMessageForDriver;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Gets the state saved on the server for this order.
     *
     * @return The order state from the server.
     */
    public ServerOrderState getServerState() {
        // The string is parsed again on every call; nothing is cached, so a later setState is
        // picked up at once.
        return ServerOrderState.fromId(getState());
    }

    /**
     * Gets the status saved on the server for this order.
     *
     * @return The order status from the server.
     */
    public ServerOrderStatus getServerStatus() {
        // Parsed from the raw status string on each call, the same way as getServerState().
        return ServerOrderStatus.fromId(getStatus());
    }

    public RealmList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(RealmList<Review> reviews) {
        this.reviews = reviews;
    }

    public Review getReview(long clientId) {
        // Keeps only reviews written by the given client that hold a rating or a review text, so
        // an empty placeholder entry from that client is skipped.
        List<Review> reviews = Utils.filter(getReviews(), review -> {
            boolean hasRating = review.getRating() != null;
            boolean hasReview = review.getReview() != null;
            // The null check must come before the equality test, because comparing the boxed
            // client id with the primitive clientId unboxes it and would throw on null.
            return (hasRating || hasReview) && review.getClientId() != null && review.getClientId() == clientId;
        });

        // Utils.filter's result is checked for null as well as for emptiness; either case makes
        // the method return null.
        if (reviews != null && reviews.size() > 0) {
            // When several reviews match, the first in list order wins; for example, in a list of
            // a ratingless and textless review followed by a rated one from the same client, the
            // second is returned.
            return reviews.get(0);
        } else {
            return null;
        }
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Boolean getTipPaid() {
        return tipPaid;
    }

    public void setTipPaid(Boolean tipPaid) {
        this.tipPaid = tipPaid;
    }

    public Double getTipValue() {
        return tipValue;
    }

    public void setTipValue(Double tipValue) {
        this.tipValue = tipValue;
    }

    public Long getCityToCityFareId() {
        return cityToCityFareId;
    }

    public void setCityToCityFareId(Long cityToCityFareId) {
        this.cityToCityFareId = cityToCityFareId;
    }

    public Double getCityToCityFarePrice() {
        return cityToCityFarePrice;
    }

    public void setCityToCityFarePrice(Double cityToCityFarePrice) {
        this.cityToCityFarePrice = cityToCityFarePrice;
    }

    public Boolean getHasHourlyCharges() {
        return hasHourlyCharges;
    }

    public void setHasHourlyCharges(Boolean hasHourlyCharges) {
        this.hasHourlyCharges = hasHourlyCharges;
    }

    public Double getHourlyChargePrice() {
        return hourlyChargePrice;
    }

    public void setHourlyChargePrice(Double hourlyChargePrice) {
        this.hourlyChargePrice = hourlyChargePrice;
    }

    public Double getTotalHourlyCost() {
        return totalHourlyCost;
    }

    public void setTotalHourlyCost(Double totalHourlyCost) {
        this.totalHourlyCost = totalHourlyCost;
    }

    public Double getTotalHourlyHours() {
        return totalHourlyHours;
    }

    public void setTotalHourlyHours(Double totalHourlyHours) {
        this.totalHourlyHours = totalHourlyHours;
    }

    public Long getStartZonePointId() {
        return startZonePointId;
    }

    public void setStartZonePointId(Long startZonePointId) {
        this.startZonePointId = startZonePointId;
    }

    public Double getZoneExtraPrice() {
        return zoneExtraPrice;
    }

    public void setZoneExtraPrice(Double zoneExtraPrice) {
        this.zoneExtraPrice = zoneExtraPrice;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    public Double getTotalPaidWithBalance() {
        return totalPaidWithBalance;
    }

    public void setTotalPaidWithBalance(Double totalPaidWithBalance) {
        this.totalPaidWithBalance = totalPaidWithBalance;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Double getTollValue() {
        return tollValue;
    }

    public void setTollValue(Double tollValue) {
        this.tollValue = tollValue;
    }
    //endregion Getters and Setters

}
