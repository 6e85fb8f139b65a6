/*
 * Connects a DriverListItemViewHolder's six view fields to views found by id in its row, and
 * clears them on unbind.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class DriverListItemViewHolder_ViewBinding implements Unbinder {
  private DriverListItemViewHolder target;

  @UiThread
  public DriverListItemViewHolder_ViewBinding(DriverListItemViewHolder target, View source) {
    this.target = target;

    // Lookups run in field order, and any missing or wrongly typed view throws with the quoted
    // field name, so a layout lacking one of these ids cannot be bound.
    target.driverImage = Utils.findRequiredViewAsType(source, R.id.order_detail_driver_image, "field 'driverImage'", ImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.order_detail_driver_name, "field 'driverName'", TextView.class);
    target.rideType = Utils.findRequiredViewAsType(source, R.id.order_detail_ride_type, "field 'rideType'", TextView.class);
    target.carImage = Utils.findRequiredViewAsType(source, R.id.order_detail_car_image, "field 'carImage'", ImageView.class);
    target.carMake = Utils.findRequiredViewAsType(source, R.id.order_detail_car_make, "field 'carMake'", TextView.class);
    target.carModel = Utils.findRequiredViewAsType(source, R.id.order_detail_car_model, "field 'carModel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverListItemViewHolder target = this.target;
    // Clearing target first makes any second unbind throw here; the holder's own view fields are
    // nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, a bind on this holder would fail on null views.
    target.driverImage = null;
    target.driverName = null;
    target.rideType = null;
    target.carImage = null;
    target.carMake = null;
    target.carModel = null;
  }
}
