/*
 * Adapts an Order to the RideSummary interface. Most getters pass the order's nullable values
 * through unchanged. The derived ones compute minutes from the trip seconds and round the covered
 * distance, and from those they build the distance cost, the duration cost and the subtotal. The
 * order is held by reference, so each call reads its current values.
 */
package com.dralelia.client.features.orders.model;

import com.dralelia.api.model.Order;
import com.dralelia.utils.Utils;

public class OrderRideSummary implements RideSummary {
    private final Order order;

    public OrderRideSummary(Order order) {
        this.order = order;
    }

    @Override
    public Double getBasePrice() {
        return order.getBasePrice();
    }

    @Override
    public Double getBookingFee() {
        return order.getBookingFee();
    }

    @Override
    public double getDurationInMinutes() {
        // Trip seconds divided by 60.0 as a double, e.g. 90 seconds gives 1.5 minutes.
        return Utils.value(order.getTotalTripTimeInSeconds()) / 60.0;
    }

    @Override
    public double getDistance() {
        // Same value as getTotalDistanceCovered, returned as a primitive double.
        return Utils.rounded(order.getTotalDistanceCovered(), 2);
    }

    @Override
    public Double getPricePerUnit() {
        return order.getPricePerUnit();
    }

    @Override
    public Double getPricePerMinute() {
        return order.getPricePerMinute();
    }

    @Override
    public Double getTotalHourlyCost() {
        return order.getTotalHourlyCost();
    }

    @Override
    public Long getCityToCityFareId() {
        return order.getCityToCityFareId();
    }

    @Override
    public Double getCityToCityFarePrice() {
        return order.getCityToCityFarePrice();
    }

    @Override
    public boolean hasHourlyCharges() {
        return Utils.value(order.getHasHourlyCharges());
    }

    @Override
    public Double getTotalDistanceCovered() {
        return Utils.rounded(order.getTotalDistanceCovered(), 2);
    }

    @Override
    public Double getDistanceCost() {
        // Price per unit times the already rounded distance, rounded again, e.g. 1.5 per unit over
        // 10.0 gives 15.0.
        return Utils.rounded(Utils.value(getPricePerUnit()) * getTotalDistanceCovered(), 2);
    }

    @Override
    public Double getDurationCost() {
        // Left unrounded, unlike the distance cost, e.g. 0.4 per minute over 1.5 minutes gives
        // about 0.6.
        return Utils.value(getPricePerMinute()) * getDurationInMinutes();
    }

    @Override
    public Double getSubtotal() {
        // total = basePrice + bookingFee + RidePricing
        double RideCostSubtotal;
        double timeCost = getDurationInMinutes();
        double distCost = getTotalDistanceCovered();
        double RidePerMinCost = Utils.rounded(Utils.value(getPricePerUnit()) * distCost, 2); // distance cost
        double RidePerHourlyCost = Utils.value(getPricePerMinute()) * timeCost; // duration cost
        double hourlyCost = Utils.value(getTotalHourlyCost());

        // With hourly charges, the total hourly cost replaces the distance, duration and
        // city-to-city parts entirely; base price and booking fee are added in both cases.
        if(hasHourlyCharges()){
            RideCostSubtotal = hourlyCost;
        }else{
            RideCostSubtotal = RidePerMinCost + RidePerHourlyCost + Utils.value(getCityToCityFarePrice());
        }
        // Example: a distance cost of 15.0, plus 20 minutes at 0.5 (10.0) with no city-to-city
        // price, plus base 3.0 and booking fee 1.0, gives 29.0. Zone extra price, surge, minimum
        // price, promo code, cancellation fee and tip are not part of this sum.
        return Utils.value(getBasePrice()) + Utils.value(getBookingFee()) + RideCostSubtotal;
    }

    @Override
    public Double getZoneExtraPrice() {
        return order.getZoneExtraPrice();
    }

    /**
     * Returns null without consulting the order.
     */
    @Override
    public Double getScheduleBookingFee() {
        return null;
    }

    @Override
    public Double getMinimumPrice() {
        return order.getMinimumPrice();
    }

    @Override
    public Double getSurgeCost() {
        return order.getSurgeCost();
    }

    @Override
    public Double getSurgeIncreasePercent() {
        return order.getSurgeIncreasePercent();
    }

    @Override
    public Double getPromoCodeValue() {
        return order.getPromoCodeValue();
    }

    @Override
    public Integer getPromoCodeDiscountType() {
        return order.getPromoCodeDiscountType();
    }

    @Override
    public Double getCancellationFee() {
        return order.getCancellationFee();
    }

    @Override
    public Double getTipValue() {
        return order.getTipValue();
    }

    @Override
    public Double getDisplayRideCost() {
        return order.getDisplayRideCost();
    }

    @Override
    public String getPaymentMethodCardType() {
        return order.getPaymentMethodCardType();
    }

    @Override
    public String getPaymentMethodMaskedNumber() {
        return order.getPaymentMethodMaskedNumber();
    }

    @Override
    public Double getTotalPaidWithBalance() {
        return order.getTotalPaidWithBalance();
    }
}
