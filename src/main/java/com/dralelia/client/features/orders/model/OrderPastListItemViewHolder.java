/*
 * Row holder for a past order. bind copies the item's prepared date, driver, car and cost texts
 * into the views and marks surge pricing with an icon. It also loads the driver photo, draws the
 * pickup, destination and driver path on the map, and shows the pickup and destination addresses
 * taken from the order. Tapping the details control reports ACTION_DETAILS to the click listener.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.widget.KindredMapView;
import com.dralelia.images.ImageLoader;

import javax.inject.Inject;

class OrderPastListItemViewHolder extends OrderMapListItemViewHolder<OrderListItem> implements OrderPastListItemView {
    @Inject ImageLoader imageLoader;
    @BindView(R.id.order_past_driver) TextView driver;
    @BindView(R.id.order_past_driver_car) TextView car;
    @BindView(R.id.order_past_driver_image) ImageView driverImage;
    @BindView(R.id.order_past_car_image) ImageView carImage;
    @BindView(R.id.order_past_date) TextView date;
    @BindView(R.id.order_detail_pickup_text) TextView pickup;
    @BindView(R.id.order_detail_destination_text) TextView destination;
    @BindView(R.id.order_past_cost) TextView cost;

    OrderPastListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(OrderPastListItem orderPastListItem) {
        date.setText(orderPastListItem.getDate());
        String rideTypeName = "";
        // Any exception while reading the ride type name, including a missing order or ride type,
        // leaves rideTypeName as the empty string.
        try {
            rideTypeName = orderPastListItem.getOrder().getRideType().getName();
        } catch (Exception e){

        }
        // A boolean resource picks the format; when it is set, the ride type name is appended to
        // the item's driver text after " | ".
        if (itemView.getResources().getBoolean(R.bool.config_show_driver_referral_as_name)) {
            driver.setText(orderPastListItem.getDriver() + " | " + rideTypeName);

        } else {
            // The item's driver text already ends with the ride type ("Name | Type").
            driver.setText(orderPastListItem.getDriver());
        }
        car.setText(orderPastListItem.getCar());
        cost.setText(orderPastListItem.getCost());
        // The other branch clears the icon explicitly, so a reused holder does not keep the icon
        // from an item it showed before.
        if (orderPastListItem.hasSurgeCost()) {
            cost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_surge_small, 0, 0, 0);
        } else {
            cost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The driver image gets a rounded load of the photo URL, with a placeholder drawable
        // passed alongside.
        imageLoader.getRoundedImage(driverImage, R.drawable.ic_placeholder_driver_01, orderPastListItem.getDriverImageUrl());
        // Pickup is always set here, while destination and path can be null for orders without
        // them.
        map.setup(new KindredMapView.PathSetup(orderPastListItem.pickup(), orderPastListItem.destination(), orderPastListItem.getPath()));
        pickup.setText(orderPastListItem.getOrder().getPickup());
        destination.setText(orderPastListItem.getOrder().getDestination());
    }

    @OnClick(R.id.order_past_view_details)
    void onClickViewDetails() {
        // Does nothing when no listener is set; otherwise sends the current adapter position, the
        // bound item and ACTION_DETAILS.
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, OrderListItem.ACTION_DETAILS);
        }
    }
}
