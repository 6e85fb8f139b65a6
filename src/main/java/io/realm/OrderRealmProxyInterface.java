/*
 * Declares, inside Realm's package, the accessor contract for an order record: every stored
 * property is exposed as a realmGet$ and realmSet$ pair of the same type. Realm uses these pairs
 * so that reads and writes on a managed object go to the database rather than to plain Java
 * fields. The properties fall into three groups: scalars (strings, boxed numbers and flags),
 * single links to other model objects, and RealmList collections for one-to-many links. Getters
 * and setters are declared independently, and the declarations imply no call order.
 */
package io.realm;

import com.dralelia.api.model.Client;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.DriverPosition;
import com.dralelia.api.model.Receipt;
import com.dralelia.api.model.Review;
import com.dralelia.api.model.RideType;

/**
 * Each property appears as an adjacent getter and setter that return and take the same type, so
 * changing a property's type means changing both declarations together.
 */
public interface OrderRealmProxyInterface {
    /**
     * Client is a single-object link, and because the type is a reference it can be null.
     */
    public Client realmGet$client();
    public void realmSet$client(Client value);
    /**
     * Driver positions, and reviews below, are to-many links held as a RealmList, so callers
     * receive a list object rather than a single reference.
     */
    public RealmList<DriverPosition> realmGet$driverPositions();
    public void realmSet$driverPositions(RealmList<DriverPosition> value);
    public RealmList<Review> realmGet$reviews();
    public void realmSet$reviews(RealmList<Review> value);
    /**
     * The id is a boxed Long, so an unset id can read back as null, and unboxing it into a
     * primitive long would throw NullPointerException.
     */
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$pickup();
    public void realmSet$pickup(String value);
    public String realmGet$pickUpImageURL();
    public void realmSet$pickUpImageURL(String value);
    /**
     * Unlike most numeric properties here, transmissionType is a primitive int, so it cannot hold
     * null and has no absent state.
     */
    public int realmGet$transmissionType();
    public void realmSet$transmissionType(int value);
    public String realmGet$destination();
    public void realmSet$destination(String value);
    /**
     * Destination, pickup and scheduled-start coordinates are each stored as separate nullable
     * Double latitude and longitude values, so one half of a pair can be set without the other.
     */
    public Double realmGet$destinationLat();
    public void realmSet$destinationLat(Double value);
    public Double realmGet$destinationLng();
    public void realmSet$destinationLng(Double value);
    public String realmGet$destinationImageURL();
    public void realmSet$destinationImageURL(String value);
    public Double realmGet$pickupLat();
    public void realmSet$pickupLat(Double value);
    public Double realmGet$pickupLng();
    public void realmSet$pickupLng(Double value);
    public String realmGet$unitNumber();
    public void realmSet$unitNumber(String value);
    public Double realmGet$tipValue();
    public void realmSet$tipValue(Double value);
    public Long realmGet$etaMinutes();
    public void realmSet$etaMinutes(Long value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$currencyCode();
    public void realmSet$currencyCode(String value);
    /**
     * The pricing values here (ride cost, surge, base price, per-unit and per-minute rates, fees
     * and minimum price) are plain Double amounts, and the currency is held only in the separate
     * currencyCode string.
     */
    public Double realmGet$rideCost();
    public void realmSet$rideCost(Double value);
    public Double realmGet$surgeCost();
    public void realmSet$surgeCost(Double value);
    public Double realmGet$rawRideCost();
    public void realmSet$rawRideCost(Double value);
    public Double realmGet$surgeIncreasePercent();
    public void realmSet$surgeIncreasePercent(Double value);
    public Double realmGet$basePrice();
    public void realmSet$basePrice(Double value);
    public Double realmGet$pricePerUnit();
    public void realmSet$pricePerUnit(Double value);
    public Double realmGet$bookingFee();
    public void realmSet$bookingFee(Double value);
    public Double realmGet$pricePerMinute();
    public void realmSet$pricePerMinute(Double value);
    public Double realmGet$minimumPrice();
    public void realmSet$minimumPrice(Double value);
    public Double realmGet$cancellationFee();
    public void realmSet$cancellationFee(Double value);
    public Double realmGet$scheduledFareEstimate();
    public void realmSet$scheduledFareEstimate(Double value);
    /**
     * scheduledForDate is typed Double, whereas pickupDate and finishDate below use Long, so date
     * values here do not share one numeric type.
     */
    public Double realmGet$scheduledForDate();
    public void realmSet$scheduledForDate(Double value);
    public String realmGet$scheduledMessageForDriver();
    public void realmSet$scheduledMessageForDriver(String value);
    public Integer realmGet$scheduledOrderType();
    public void realmSet$scheduledOrderType(Integer value);
    public Double realmGet$scheduledStartLat();
    public void realmSet$scheduledStartLat(Double value);
    public Double realmGet$scheduledStartLng();
    public void realmSet$scheduledStartLng(Double value);
    public String realmGet$scheduledStartPlace();
    public void realmSet$scheduledStartPlace(String value);
    public Long realmGet$pickupDate();
    public void realmSet$pickupDate(Long value);
    public String realmGet$memo();
    public void realmSet$memo(String value);
    public String realmGet$department();
    public void realmSet$department(String value);
    public Long realmGet$finishDate();
    public void realmSet$finishDate(Long value);
    public Receipt realmGet$receipt();
    public void realmSet$receipt(Receipt value);
    public Double realmGet$totalDistanceCovered();
    public void realmSet$totalDistanceCovered(Double value);
    public Double realmGet$totalTripTimeInSeconds();
    public void realmSet$totalTripTimeInSeconds(Double value);
    public Integer realmGet$paymentTypeId();
    public void realmSet$paymentTypeId(Integer value);
    public String realmGet$paymentMethodCardType();
    public void realmSet$paymentMethodCardType(String value);
    public String realmGet$paymentMethodMaskedNumber();
    public void realmSet$paymentMethodMaskedNumber(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public Driver realmGet$driver();
    public void realmSet$driver(Driver value);
    public String realmGet$pin();
    public void realmSet$pin(String value);
    /**
     * tipPaid is a boxed Boolean, so it has three readable states: true, false and null.
     */
    public Boolean realmGet$tipPaid();
    public void realmSet$tipPaid(Boolean value);
    /**
     * ongoingDate is a primitive long, so unlike the other date properties it cannot be null.
     */
    public long realmGet$ongoingDate();
    public void realmSet$ongoingDate(long value);
    public Integer realmGet$promoCodeDiscountType();
    public void realmSet$promoCodeDiscountType(Integer value);
    public Double realmGet$promoCodeValue();
    public void realmSet$promoCodeValue(Double value);
    public Double realmGet$cityToCityFarePrice();
    public void realmSet$cityToCityFarePrice(Double value);
    public Long realmGet$scheduleCityId();
    public void realmSet$scheduleCityId(Long value);
    public Long realmGet$cityToCityFareId();
    public void realmSet$cityToCityFareId(Long value);
    /**
     * Like client, driver and receipt, rideType is a single reference typed as another model
     * class.
     */
    public RideType realmGet$rideType();
    public void realmSet$rideType(RideType value);
    public Double realmGet$totalPaidWithBalance();
    public void realmSet$totalPaidWithBalance(Double value);
    public Double realmGet$hourlyChargePrice();
    public void realmSet$hourlyChargePrice(Double value);
    public Double realmGet$totalHourlyCost();
    public void realmSet$totalHourlyCost(Double value);
    public Double realmGet$totalHourlyHours();
    public void realmSet$totalHourlyHours(Double value);
    public Boolean realmGet$hasHourlyCharges();
    public void realmSet$hasHourlyCharges(Boolean value);
    public Double realmGet$tollValue();
    public void realmSet$tollValue(Double value);
    public Long realmGet$startZonePointId();
    public void realmSet$startZonePointId(Long value);
    /**
     * zoneExtraPrice and tollValue are separate nullable amounts, and nothing in these
     * declarations combines them with rideCost.
     */
    public Double realmGet$zoneExtraPrice();
    public void realmSet$zoneExtraPrice(Double value);
}
