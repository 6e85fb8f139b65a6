/*
 * Read-only view of a finished trip's pricing and payment details: fare parts, surcharges,
 * discounts, tips and payment method. Duration and distance are primitive doubles; most other
 * amounts are boxed and may be absent.
 */
package com.dralelia.client.features.orders.model;

public interface RideSummary {
    Double getBasePrice();

    double getDurationInMinutes();

    double getDistance();

    Double getPricePerUnit();

    Double getPricePerMinute();

    Double getTotalHourlyCost();

    boolean hasHourlyCharges();

    Long getCityToCityFareId();

    Double getCityToCityFarePrice();

    Double getTotalDistanceCovered();

    Double getSubtotal();

    Double getSurgeCost();

    Double getSurgeIncreasePercent();

    Double getTipValue();

    Double getBookingFee();

    Double getScheduleBookingFee();

    Double getDurationCost();

    Double getZoneExtraPrice();

    Double getMinimumPrice();

    Double getDistanceCost();

    Double getPromoCodeValue();

    Integer getPromoCodeDiscountType();

    Double getCancellationFee();

    Double getDisplayRideCost();

    String getPaymentMethodCardType();

    String getPaymentMethodMaskedNumber();

    Double getTotalPaidWithBalance();
}
