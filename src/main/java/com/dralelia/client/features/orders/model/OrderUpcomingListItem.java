/*
 * Builds the display values for one upcoming-order row from an Order. The constructor computes
 * pickup and destination text and coordinates, the scheduled date and time strings and a formatted
 * fare estimate, and stores them in fields. bind then hands the item to an
 * OrderUpcomingListItemView, which reads those fields through the getters. State, driver name and
 * referral code are read from the held order at call time instead, and each falls back to an empty
 * string.
 */
package com.dralelia.client.features.orders.model;

import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Order;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.Date;

class OrderUpcomingListItem implements OrderListItem<OrderUpcomingListItemView> {
    private Order order;
    /**
     * Date and time stay empty strings for an order with no scheduled date, so the row shows
     * blanks rather than null.
     */
    private String date = "", time = "", estimate = "";
    private String pickupAddress;
    private LatLng pickup;
    private String destinationAddress;
    private LatLng destination;

    OrderUpcomingListItem(Order order, String currency, DateFormat dateFormat, DateFormat timeFormat) {
        this.order = order;

        // The scheduled start place is only a fallback: the check below overwrites it whenever
        // getPickup is non-null.
        if (order.getScheduledStartPlace() != null) {
            pickupAddress = order.getScheduledStartPlace();
        }

        if (order.getPickup() != null) {
            pickupAddress = order.getPickup();
        }

        // Both pickup coordinates must be present to be used; if either is null, the point is
        // built from the scheduled start coordinates through Utils.value.
        if (order.getPickupLat() != null && order.getPickupLng() != null) {
            pickup = new LatLng(order.getPickupLat(), order.getPickupLng());
        } else {
            pickup = new LatLng(Utils.value(order.getScheduledStartLat()), Utils.value(order.getScheduledStartLng()));
        }

        destinationAddress = order.getDestination();
        // Without both destination coordinates there is no destination point; the map shows the
        // pickup only.
        if (order.getDestinationLat() != null && order.getDestinationLng() != null) {
            destination = new LatLng(order.getDestinationLat(), order.getDestinationLng());
        }

        if (order.getScheduledForDate() != null) {
            // The scheduled date is in seconds and Date takes milliseconds, so it is multiplied by
            // 1000; for example 90 becomes 90000.
            Date date = new Date((long) (order.getScheduledForDate() * 1000));
            this.date = dateFormat.format(date);
            this.time = timeFormat.format(date);
        }


        // Estimate precedence is the scheduled fare estimate, then the display ride cost when a
        // ride cost exists, then "-". The formatted text uses the currency passed in by the
        // caller.
        if (order.getScheduledFareEstimate() != null) {
            this.estimate = Utils.formatCurrency(order.getScheduledFareEstimate(), currency);
        } else if (order.getRideCost() != null) {
            this.estimate = Utils.formatCurrency(order.getDisplayRideCost(), currency);
        } else {
            this.estimate = "-";
        }
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getEstimate() {
        return estimate;
    }

    @Override
    public LatLng pickup() {
        return pickup;
    }

    @Override
    public LatLng destination() {
        return destination;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getState() {
        if (order != null) {
            if (order.getState() != null) {
                return order.getState();
            }
        }
        return "";
    }

    public String getDriverFullName() {
        if (order != null) {
            if (order.getDriver() != null) {
                if (order.getDriver().getName() != null) {
                    return order.getDriver().getName();
                }
            }
        }
        return "";
    }

    public String getReferralCode() {
        if (order != null) {
            if (order.getDriver() != null) {
                if (order.getDriver().getReferralCode() != null) {
                    return order.getDriver().getReferralCode();
                }
            }
        }
        return "";
    }

    @Override
    public int getType() {
        return TYPE_ORDER_UPCOMING;
    }

    @Override
    public long getOrderId() {
        return order.getId();
    }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }

    @Override
    public void bind(OrderUpcomingListItemView view) {
        view.bind(this);
    }

    @Override
    public Order getOrder() {
        return order;
    }

    /**
     * Only getState, getDriverFullName, getReferralCode, getOrderId and getOrder see the new
     * order; the addresses, points, date, time and estimate keep the values built from the
     * constructor's order.
     */
    public void setOrder(Order order) {
        this.order = order;
    }
}
