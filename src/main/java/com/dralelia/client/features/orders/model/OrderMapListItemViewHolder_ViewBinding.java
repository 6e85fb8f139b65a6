/*
 * Connects an OrderMapListItemViewHolder to its layout by looking up the map view by id. Subclass
 * bindings call this constructor first and call this unbind last, so the map view is bound before
 * their own fields and released after them.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dralelia.client.R;

public class OrderMapListItemViewHolder_ViewBinding implements Unbinder {
  private OrderMapListItemViewHolder target;

  @UiThread
  public OrderMapListItemViewHolder_ViewBinding(OrderMapListItemViewHolder target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.order_map, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMapListItemViewHolder target = this.target;
    // Throws if unbind already ran, since the target reference is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
