/*
 * Connects ActiveOrderFragment to its layout. The constructor assigns the ten view fields and
 * attaches click listeners that forward to the fragment's five handler methods. The clickable
 * views are kept in fields here because four of them have no field on the fragment, and unbind
 * needs every one of them to remove its listener. unbind nulls the fragment's fields, detaches
 * each listener and drops the references; it may run only once.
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

/**
 * Binds ActiveOrderFragment's views and its five button handlers, and clears them in unbind.
 */
public class ActiveOrderFragment_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind; a second unbind finds it null and throws.
   */
  private ActiveOrderFragment target;

  /**
   * Held so unbind can remove its listener; the fragment also receives this view as cancelButton.
   */
  private View cancelClick;

  private View callDriverClick;

  private View sendMessageClick;

  private View currentLocationClick;

  private View panicClick;

  @UiThread
  public ActiveOrderFragment_ViewBinding(final ActiveOrderFragment target, View source) {
    this.target = target;

    View view;
    // panel is a plain View, so the lookup checks only that it is present, not its type.
    target.panel = Utils.findRequiredView(source, R.id.active_order_panel, "field 'panel'");
    target.statusView = Utils.findRequiredViewAsType(source, R.id.active_order_status, "field 'statusView'", TextView.class);
    target.driverImage = Utils.findRequiredViewAsType(source, R.id.active_order_driver_image, "field 'driverImage'", ImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.active_order_driver_name, "field 'driverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.active_order_driver_rating, "field 'driverRating'", TextView.class);
    target.carDetails = Utils.findRequiredViewAsType(source, R.id.active_order_car_details, "field 'carDetails'", TextView.class);
    target.carPlateNumber = Utils.findRequiredViewAsType(source, R.id.active_order_car_plate_number, "field 'carPlateNumber'", TextView.class);
    target.pickupView = Utils.findRequiredViewAsType(source, R.id.active_order_pickup, "field 'pickupView'", TextView.class);
    target.destinationView = Utils.findRequiredViewAsType(source, R.id.active_order_destination, "field 'destinationView'", TextView.class);
    // One lookup serves both the cancelButton field and the cancel handler; the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.active_order_cancel, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = view;
    cancelClick = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // runs onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // The remaining four buttons have no field on the fragment; only their handlers are bound.
    view = Utils.findRequiredView(source, R.id.active_order_call_driver, "method 'onCallDriverClick'");
    callDriverClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallDriverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.active_order_send_message, "method 'onSendMessageClick'");
    sendMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.active_order_current_location, "method 'onCurrentLocationClick'");
    currentLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentLocationClick();
      }
    });
    // Panic is bound like the others, so it is debounced too.
    view = Utils.findRequiredView(source, R.id.active_order_panic, "method 'onPanicClick'");
    panicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPanicClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment no longer refers to these views once it is unbound.
    target.panel = null;
    target.statusView = null;
    target.driverImage = null;
    target.driverName = null;
    target.driverRating = null;
    target.carDetails = null;
    target.carPlateNumber = null;
    target.pickupView = null;
    target.destinationView = null;
    target.cancelButton = null;

    // Each listener refers to the fragment, so removing it stops the view from reaching the
    // fragment after unbind.
    cancelClick.setOnClickListener(null);
    cancelClick = null;
    callDriverClick.setOnClickListener(null);
    callDriverClick = null;
    sendMessageClick.setOnClickListener(null);
    sendMessageClick = null;
    currentLocationClick.setOnClickListener(null);
    currentLocationClick = null;
    panicClick.setOnClickListener(null);
    panicClick = null;
  }
}
