/*
 * Base holder for order rows that show a map. It carries an injected DirectionsViewModel and wraps
 * its bound MapView in a KindredMapView, which subclasses configure when they bind an item.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.dralelia.client.widget.KindredMapView;

import javax.inject.Inject;

abstract class OrderMapListItemViewHolder<T extends OrderListItem> extends ListItemViewHolder<T> {
    @Inject DirectionsViewModel directionsViewModel;

    @BindView(R.id.order_map) MapView mapView;
    KindredMapView map;

    OrderMapListItemViewHolder(View itemView) {
        super(itemView);
        // mapView has to be assigned by the time this line runs, since the wrapper is built around
        // whatever the field holds.
        map = new KindredMapView(mapView);
    }
}
