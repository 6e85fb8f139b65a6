/*
 * Row model that turns an order's pickup, destination and driver positions into map coordinates
 * once, at construction. Each value stays null when the order has no data for it, and bind then
 * passes the item to a MapListItemView.
 */
package com.dralelia.client.features.orders.details.model;

import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Order;
import com.dralelia.utils.Utils;

import java.util.List;

class MapListItem extends OrderDetailListItem<MapListItemView> {

    private LatLng pickup;
    private LatLng destination;
    private List<LatLng> path;

    public MapListItem(Order order) {
        super(order);

        // A point is built when either coordinate is non-zero, so lat 0 with lng 0 gives null,
        // while lat 0 with lng -77 gives a point.
        if (Utils.value(order.getPickupLat()) != 0 || Utils.value(order.getPickupLng()) != 0) {
            this.pickup = new LatLng(order.getPickupLat(), order.getPickupLng());
        }
        if (Utils.value(order.getDestinationLat()) != 0 || Utils.value(order.getDestinationLng()) != 0) {
            this.destination = new LatLng(order.getDestinationLat(), order.getDestinationLng());
        }
        // Path stays null for a null or empty position list rather than becoming an empty list.
        if (order.getDriverPositions() != null && order.getDriverPositions().size() > 0) {
            this.path = Utils.toList(order.getDriverPositions(), (position) -> new LatLng(position.getLatitude(), position.getLongitude()));
        }
    }

    public List<LatLng> getPath() {
        return path;
    }

    public LatLng getPickup() {
        return pickup;
    }

    public LatLng getDestination() {
        return destination;
    }

    @Override
    public void bind(MapListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_MAP;
    }

}
