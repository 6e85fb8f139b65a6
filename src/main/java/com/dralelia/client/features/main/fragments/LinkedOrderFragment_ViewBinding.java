/*
 * Connects a LinkedOrderFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and attaches debounced click listeners that call
 * onPickupImageClick and onDropoffImageClick. unbind undoes this once: it nulls the fragment's
 * view fields and removes the listeners. The binding keeps the two clickable views in its own
 * fields so it can still detach them after the fragment's references are cleared.
 */
package com.dralelia.client.features.main.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class LinkedOrderFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private LinkedOrderFragment target;

  private View pickupImageClick;

  private View dropoffImageClick;

  @UiThread
  public LinkedOrderFragment_ViewBinding(final LinkedOrderFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.driverImage = Utils.findRequiredViewAsType(source, R.id.linked_order_driver_image, "field 'driverImage'", ImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.linked_order_driver_name, "field 'driverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.linked_order_driver_rating, "field 'driverRating'", TextView.class);
    target.carImage = Utils.findRequiredViewAsType(source, R.id.linked_order_car_image, "field 'carImage'", ImageView.class);
    target.carBrand = Utils.findRequiredViewAsType(source, R.id.linked_order_car_brand, "field 'carBrand'", TextView.class);
    target.carModel = Utils.findRequiredViewAsType(source, R.id.linked_order_car_model, "field 'carModel'", TextView.class);
    target.carPlateNumber = Utils.findRequiredViewAsType(source, R.id.linked_order_car_plate_number, "field 'carPlateNumber'", TextView.class);
    target.pickupView = Utils.findRequiredViewAsType(source, R.id.linked_order_pickup, "field 'pickupView'", TextView.class);
    target.destinationView = Utils.findRequiredViewAsType(source, R.id.linked_order_destination, "field 'destinationView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linked_order_pickup_image, "field 'pickupImage' and method 'onPickupImageClick'");
    target.pickupImage = Utils.castView(view, R.id.linked_order_pickup_image, "field 'pickupImage'", TextView.class);
    pickupImageClick = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.linked_order_destination_image, "field 'dropoffImage' and method 'onDropoffImageClick'");
    target.dropoffImage = Utils.castView(view, R.id.linked_order_destination_image, "field 'dropoffImage'", TextView.class);
    dropoffImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropoffImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkedOrderFragment target = this.target;
    // A second call throws instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverImage = null;
    target.driverName = null;
    target.driverRating = null;
    target.carImage = null;
    target.carBrand = null;
    target.carModel = null;
    target.carPlateNumber = null;
    target.pickupView = null;
    target.destinationView = null;
    target.pickupImage = null;
    target.dropoffImage = null;

    // Detaching the listeners drops the hold the anonymous classes have on the fragment, which the
    // views would otherwise keep alive.
    pickupImageClick.setOnClickListener(null);
    pickupImageClick = null;
    dropoffImageClick.setOnClickListener(null);
    dropoffImageClick = null;
  }
}
