/*
 * Adapts an Order and the receipt it carries to RideSummary for showing a trip's charges. The
 * receipt is read once in the constructor, and each getter returns a receipt field or an order
 * field. Two rates are derived: per distance unit and per minute. Boolean and primitive results
 * pass through Utils.value. Boxed results are returned as the receipt gives them, so they may be
 * null.
 */
package com.dralelia.client.features.orders.model;

import com.dralelia.api.model.Order;
import com.dralelia.api.model.Receipt;
import com.dralelia.utils.Utils;

public class ReceiptRideSummary implements RideSummary {
    private final Order order;
    private final Receipt receipt;

    public ReceiptRideSummary(Order order) {
        this.order = order;
        // getCancellationFee is the only getter that checks for a missing receipt; it returns 0.0
        // in that case.
        this.receipt = order.getReceipt();
    }

    @Override
    public Double getBasePrice() {
        return receipt.getBasePrice();
    }

    @Override
    public Double getBookingFee() {
        return receipt.getBookingFee();
    }

    @Override
    public Double getScheduleBookingFee() {
        return receipt.getScheduleBookingFee();
    }

    @Override
    public double getDurationInMinutes() {
        return Utils.value(receipt.getTotalTripMinutes());
    }

    @Override
    public double getDistance() {
        return Utils.value(receipt.getDistanceInUnits());
    }

    @Override
    public Double getPricePerUnit() {
        // Distance price divided by distance, with a divisor of at least 1. For example, 12.0 over
        // 8 units gives 1.5, while 3.0 over 0.5 units gives 3.0.
        return Utils.value(receipt.getDistancePrice()) / Math.max(1, Utils.value(receipt.getDistanceInUnits()));
    }

    @Override
    public Double getPricePerMinute() {
        // The divisor is at least 1, so a trip shorter than one minute does not inflate the rate.
        return Utils.value(receipt.getTimePrice()) / Math.max(1, Utils.value(receipt.getTotalTripMinutes()));
    }

    @Override
    public Double getTotalHourlyCost() {
        return receipt.getTotalHourlyCost(); 
    }

    @Override
    public Long getCityToCityFareId() {
        return order.getCityToCityFareId();
    }

    @Override
    public Double getCityToCityFarePrice() {
        return receipt.getCityToCityFarePrice();
    }

    @Override
    public Double getSubtotal() {
        return receipt.getSubtotal();
    }

    @Override
    public boolean hasHourlyCharges() {
        return Utils.value(receipt.getHasHourlyCharge());
    }

    @Override
    public Double getTotalDistanceCovered() {
        return order.getTotalDistanceCovered();
    }

    @Override
    public Double getDistanceCost() {
        return receipt.getDistancePrice();
    }

    @Override
    public Double getDurationCost() {
        return receipt.getTimePrice();
    }

    @Override
    public Double getZoneExtraPrice() {
        return receipt.getZoneExtraPrice();
    }

    @Override
    public Double getMinimumPrice() {
        return receipt.getMinimumPrice();
    }

    @Override
    public Double getSurgeCost() {
        return receipt.getSurgeCost();
    }

    @Override
    public Double getSurgeIncreasePercent() {
        return receipt.getSurgeIncreasePercent();
    }

    @Override
    public Double getPromoCodeValue() {
        // The promo value is the receipt's discounted value; the discount type comes from the
        // order.
        return receipt.getDiscountedValue();
    }

    @Override
    public Integer getPromoCodeDiscountType() {
        return order.getPromoCodeDiscountType();
    }

    @Override
    public Double getCancellationFee() {
        return receipt != null ? receipt.getCancellationFee() : Double.valueOf(0.0);
    }

    @Override
    public Double getTipValue() {
        return receipt.getTipValue();
    }

    @Override
    public Double getDisplayRideCost() {
        // The display cost is the receipt total including tips.
        return receipt.getTotalWithTips();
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
        return receipt.getTotalPaidWithBalance();
    }

}
