/*
 * Wraps a cost estimation payload together with the ride type it was requested for and exposes the
 * payload's fields. Static helpers turn the surge data into a fraction and a surged base price.
 */
package com.dralelia.api.model;

import com.dralelia.api.model.payloads.OrderCostEstimationPayload;
import com.dralelia.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RideEstimate {
    /**
     * Fixed at construction, so an estimate always describes the ride type it was built for.
     */
    final long rideType;
    private OrderCostEstimationPayload payload;

    /**
     * An empty payload is installed first and kept when cost is null, so payload is never null and
     * every getter can call through it.
     */
    public RideEstimate(long rideType, OrderCostEstimationPayload cost) {
        payload = new OrderCostEstimationPayload();
        this.rideType = rideType;
        if (cost != null)
            this.payload = cost;
    }

    public long getRideType() {
        return rideType;
    }

    public Double getDistanceInMeters() {
        return payload.getDistance();
    }

    public Double getDurationInMinutes() {
        return payload.getMinutes();
    }

    public Double getDistanceCost() {
        return payload.getDistanceCost();
    }

    public Double getSurgePercent() {
        return payload.getSurgePercent();
    }

    public Double getSurgeCost() {
        return payload.getSurgeCost();
    }

    public Double getZonePrice() {
        return payload.getZonePrice();
    }

    public Double getTotal() {
        return payload.getTotal();
    }


    public Double getBasePrice(){
        return payload.getBasePrice();
    }

    public Double getPricePerMinute() {
        return payload.getPricePerMinute();
    }

    public Double getDurationCost() {
        return payload.getDurationCost();
    }

    public Double getCancellationFee() {
        return payload.getCancellationFee();
    }

    public Double getBookingFee() {
        return payload.getBookingFee();
    }

    public Double getPricePerUnit() {
        return payload.getPricePerUnit();
    }

    public Double getCityToCityPrice() {
        return payload.getCityToCityPrice();
    }

    /**
     * Turns the percent into a fraction: 25 gives 0.25. A null estimate or a null percent gives 0.
     */
    public static double getIncrease(RideEstimate cost) {
        return cost != null ? Utils.value(cost.getSurgePercent()) / 100d : 0;
    }

    /**
     * Computes the same value as getIncrease from the same surge percent.
     */
    public static double getOccupation(RideEstimate cost) {
        return cost != null ? Utils.value(cost.getSurgePercent()) / 100d : 0;
    }

    /**
     * The surge cost is used as a multiplier only when the percent is positive; otherwise times
     * stays 1.
     */
    public static double baseCost(RideEstimate cost) {
        double basePrice = 0;
        double times = 1;

        if (cost != null) {
            // Utils.value guards both the percent and the surge cost; a null surge cost gives 0,
            // which the overload below treats as a factor of 1.
            if (Utils.value(cost.getSurgePercent()) > 0)
                times = Utils.value(cost.getSurgeCost());

            basePrice = Utils.value(cost.getBasePrice());
        }
        return baseCost(basePrice, times);
    }

    /**
     * BigDecimal.valueOf works from the decimal text of each double, so 10.005 times 1.5 gives
     * exactly 15.0075, which floors to 15.00. A null, zero or negative surge multiplies by 1, so a
     * base of 7.999 gives 7.99.
     */
    public static double baseCost(Double basePrice, Double surgeCost) {
        double times;
        if (Utils.value(surgeCost) > 0)
            times = surgeCost;
        else
            times = 1;
        // rounded down to two decimals
        return BigDecimal.valueOf(Utils.value(basePrice)).multiply(BigDecimal.valueOf(times))
                .setScale(2, RoundingMode.FLOOR).doubleValue();
    }
}
