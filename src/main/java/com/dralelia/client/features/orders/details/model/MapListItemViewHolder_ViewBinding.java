/*
 * Connects a MapListItemViewHolder's mapView field to the MapView with the matching id, and clears
 * it on unbind.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dralelia.client.R;

public class MapListItemViewHolder_ViewBinding implements Unbinder {
  private MapListItemViewHolder target;

  @UiThread
  public MapListItemViewHolder_ViewBinding(MapListItemViewHolder target, View source) {
    this.target = target;

    // Throws, naming field 'mapView', if the id is missing or the view is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.order_map, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapListItemViewHolder target = this.target;
    // Only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
