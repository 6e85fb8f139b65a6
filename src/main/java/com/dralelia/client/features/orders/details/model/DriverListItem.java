/*
 * Row model that copies driver, car and ride-type strings out of an Order once, at construction,
 * so the bound view only reads plain fields. The strings start empty and are overwritten only when
 * the order carries a driver or a ride type; bind then hands the item to a DriverListItemView.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.RideType;

class DriverListItem extends OrderDetailListItem<DriverListItemView> {

    String driverImageUrl = "";
    String carImageUrl = "";
    String driverFullName = "";
    String referralCode = "";
    String rideType = "";
    String carModel = "";
    String carMake = "";
    String carColor = "";

    public DriverListItem(Order order) {
        super(order);

        // With no driver, all six driver and car strings assigned below keep their empty defaults;
        // with a driver, each takes the getter's value exactly as returned.
        Driver driver = order.getDriver();
        if (driver != null) {
            this.driverImageUrl = driver.getPhoto();
            this.driverFullName = driver.getName();
            this.referralCode = driver.getReferralCode();

            this.carModel = driver.getCarModelNameValue();
            this.carMake = driver.getCarMakeNameValue();
            this.carColor = driver.getCarColor();
        }

        // Ride type is read separately from the driver, so it can be filled even when no driver is
        // assigned.
        RideType type = order.getRideType();
        if (type != null) {
            this.rideType = type.getName();
        }
    }

    //region Getters Setters
    public String getDriverImageUrl() {
        return driverImageUrl;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    public String getDriverFullName() {
        return driverFullName;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getRideType() {
        return rideType;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarMake() {
        return carMake;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    //endregion

    @Override
    public void bind(DriverListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_DRIVER;
    }

}
