/*
 * Snapshot of one finished order prepared for display. The constructor turns the Order into map
 * points, an optional driver path, a formatted date, a driver line, a car line, a cost string and
 * a surge flag. The getters then return those fixed values. The view holder reads them after bind
 * hands the item to an OrderPastListItemView. The text fields start as empty strings, so a missing
 * part leaves them blank rather than null, unless a value copied from the driver is itself null.
 */
package com.dralelia.client.features.orders.model;

import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.RideType;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class OrderPastListItem implements OrderListItem<OrderPastListItemView> {
    private final LatLng pickup;
    private final LatLng destination;
    private final List<LatLng> path;
    private Order order;
    private String date = "";
    private String driver = "";
    private String car = "";
    private String cost = "";
    private boolean hasSurgeCost;
    private String driverImageUrl = "";

    OrderPastListItem(Order order, String currency, DateFormat dateFormat) {
        this.order = order;
        pickup = new LatLng(order.getPickupLat(), order.getPickupLng());
        // The order counts as having no destination only when both coordinates come out as zero
        // from Utils.value. destination is then null, and the map setup receives it as is.
        if (Utils.value(order.getDestinationLat()) != 0 || Utils.value(order.getDestinationLng()) != 0) {
            destination = new LatLng(order.getDestinationLat(), order.getDestinationLng());
        } else {
            destination = null;
        }

        // A missing or empty list of driver positions leaves path null; otherwise each position is
        // turned into a LatLng.
        if (order.getDriverPositions() != null && order.getDriverPositions().size() > 0) {
            path = Utils.toList(order.getDriverPositions(), position -> new LatLng(position.getLatitude(), position.getLongitude()));
        } else {
            path = null;
        }

        // The pickup time wins over the finish time. Both are in seconds and are multiplied by
        // 1000 because Date takes milliseconds, e.g. 1500 seconds becomes 1500000 ms. With neither
        // time, date stays empty.
        Date d = null;
        if (order.getPickupDate() != null) {
            d = new Date(order.getPickupDate() * 1000);
        } else if (order.getFinishDate() != null) {
            d = new Date(order.getFinishDate() * 1000);
        }
        if (d != null) {
            date = dateFormat.format(d);
        }

        Driver driver = order.getDriver();
        RideType rideTypes = order.getRideType();
        if (driver != null) {
            this.driverImageUrl = driver.getPhoto();
            this.driver = driver.getName();
            // Make and model are trimmed and joined with one space, so " A " and "B" give "A B". A
            // missing model still leaves the separator, giving "A ".
            this.car = StringUtils.join(new String[]{
                    StringUtils.stripToEmpty(driver.getCarMakeNameValue()),
                    StringUtils.stripToEmpty(driver.getCarModelNameValue())
            }, " ");
        }
        // The ride type name is appended to the driver name after " | ", so "N" and "T" give "N |
        // T". With a blank name, only the ride type name is added to the empty string.
        if ( rideTypes != null) {
            if (StringUtils.isNotBlank(this.driver)) {
                this.driver += " | ";
            }
            this.driver += rideTypes.getName();
        }
        // Cost is set only when both the ride cost and the currency are present, but the text is
        // formatted from the display ride cost.
        if (order.getRideCost() != null && currency != null) {
            this.cost = Utils.formatCurrency(order.getDisplayRideCost(), currency);
        }
        // True only for a positive surge cost.
        this.hasSurgeCost = Utils.value(order.getSurgeCost()) > 0;
    }

    public LatLng pickup() {
        return pickup;
    }

    public LatLng destination() {
        return destination;
    }

    public List<LatLng> getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public String getDriver() {
        return driver;
    }

    /**
     * Reads the referral code from the order on each call instead of using a value stored by the
     * constructor; returns null when the order has no driver.
     */
    public String getDriverReferralCode(){
        Driver driver = order.getDriver();
        return driver != null ? driver.getReferralCode() : null;
    }

    public String getCar() {
        return car;
    }

    public String getCost() {
        return cost;
    }

    public boolean hasSurgeCost() {
        return hasSurgeCost;
    }

    public String getDriverImageUrl() {
        return driverImageUrl;
    }

    @Override
    public long getOrderId() {
        return order.getId();
    }

    @Override
    public int getType() {
        return TYPE_ORDER_PAST;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public void bind(OrderPastListItemView orderPastListItemView) {
        orderPastListItemView.bind(this);
    }

    @Override
    public int getActionType() {
        return ACTION_DETAILS;
    }
}
