/*
 * List row holder that draws a map item's pickup, destination and path on a MapView wrapped in a
 * KindredMapView.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.dralelia.client.widget.KindredMapView;

import javax.inject.Inject;

class MapListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements MapListItemView {

    @BindView(R.id.order_map) MapView mapView;

    @Inject DirectionsViewModel directionsViewModel;

    KindredMapView kindredMapView;

    public MapListItemViewHolder(View itemView) {
        super(itemView);

        // The wrapper is created once per holder and reused by every bind.
        this.kindredMapView = new KindredMapView(this.mapView);
    }

    @Override
    public void bind(MapListItem map) {
        // Any of the three values may be null, since MapListItem leaves them unset when the order
        // lacks that data.
        this.kindredMapView.setup(new KindredMapView.PathSetup(map.getPickup(), map.getDestination(), map.getPath()));
    }

}
