/*
 * Wires a ScheduleRideFragment to its form views under source. Each id is looked up and stored in
 * the matching fragment field, and six of the views get a debounced click listener that calls one
 * fragment handler with no arguments. The binding holds the fragment plus those six views, so
 * unbind can null all eight fields and detach every listener. unbind is one-shot and throws
 * IllegalStateException on a repeat.
 */
package com.dralelia.client.features.scheduleRide;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the schedule form's address, date, time, ride type and referrer code views and their click
 * handlers. unbind clears them and removes the listeners.
 */
public class ScheduleRideFragment_ViewBinding implements Unbinder {
  private ScheduleRideFragment target;

  /**
   * These are the same objects as the fragment's pickupDate, pickupTime, pickup, destination,
   * rideType and scheduleRide fields. They are kept here because unbind nulls those fields before
   * it removes the listeners.
   */
  private View pickupDateView;
  private View pickupTimeView;
  private View pickupView;
  private View destinationView;
  private View rideTypeView;
  private View scheduleRideView;

  @UiThread
  public ScheduleRideFragment_ViewBinding(final ScheduleRideFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is fetched untyped, cast into its field, then kept and given a listener.
    // The description names both the field and the handler, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.schedule_ride_destination, "field 'destination' and method 'onClickDestination'");
    target.destination = Utils.castView(view, R.id.schedule_ride_destination, "field 'destination'", TextView.class);
    destinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDestination();
      }
    });
    // The referrer code text and its container are bound without listeners.
    // driverReferrerCodeContainer stays a plain View, so any view type at that id is accepted.
    target.driverReferrerCode = Utils.findRequiredViewAsType(source, R.id.schedule_ride_driver_referrer_code, "field 'driverReferrerCode'", TextView.class);
    target.driverReferrerCodeContainer = Utils.findRequiredView(source, R.id.schedule_ride_driver_referrer_code_container, "field 'driverReferrerCodeContainer'");
    view = Utils.findRequiredView(source, R.id.schedule_ride_pickup, "field 'pickup' and method 'onClickPickup'");
    target.pickup = Utils.castView(view, R.id.schedule_ride_pickup, "field 'pickup'", TextView.class);
    pickupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickup();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_ride_pickup_date, "field 'pickupDate' and method 'onClickPickupDate'");
    target.pickupDate = Utils.castView(view, R.id.schedule_ride_pickup_date, "field 'pickupDate'", TextView.class);
    pickupDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickupDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_ride_pickup_time, "field 'pickupTime' and method 'onClickPickupTime'");
    target.pickupTime = Utils.castView(view, R.id.schedule_ride_pickup_time, "field 'pickupTime'", TextView.class);
    pickupTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickupTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_ride_type, "field 'rideType' and method 'onClickRideType'");
    target.rideType = Utils.castView(view, R.id.schedule_ride_type, "field 'rideType'", TextView.class);
    rideTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRideType();
      }
    });
    // The submit button routes to onClickSubmit. Debouncing drops a second tap that arrives before
    // the main thread's next pass, so one quick double tap yields one call.
    view = Utils.findRequiredView(source, R.id.schedule_ride, "field 'scheduleRide' and method 'onClickSubmit'");
    target.scheduleRide = Utils.castView(view, R.id.schedule_ride, "field 'scheduleRide'", Button.class);
    scheduleRideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleRideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any clearing, so a second call fails at the check above rather than clearing a
    // fragment that may have new views bound.
    this.target = null;

    target.destination = null;
    target.driverReferrerCode = null;
    target.driverReferrerCodeContainer = null;
    target.pickup = null;
    target.pickupDate = null;
    target.pickupTime = null;
    target.rideType = null;
    target.scheduleRide = null;

    // Detaches each listener so the old views no longer call into the fragment.
    pickupDateView.setOnClickListener(null);
    pickupDateView = null;
    pickupTimeView.setOnClickListener(null);
    pickupTimeView = null;
    pickupView.setOnClickListener(null);
    pickupView = null;
    destinationView.setOnClickListener(null);
    destinationView = null;
    rideTypeView.setOnClickListener(null);
    rideTypeView = null;
    scheduleRideView.setOnClickListener(null);
    scheduleRideView = null;
  }
}
