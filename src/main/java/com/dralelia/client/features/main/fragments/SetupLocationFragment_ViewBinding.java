/*
 * Wires a SetupLocationFragment to the views inside source. The constructor resolves each id and
 * writes the view into the fragment field of the same role. Seven of these views get a debounced
 * click listener that calls one fragment method with no arguments. Besides views, it copies one
 * resolved color into colorNextScheduledOrder. The binding keeps the fragment and the seven
 * clickable views; a second unbind call fails with IllegalStateException.
 */
package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the location setup views and click handlers. The pin color is read once at bind time;
 * unbind clears the views and removes the listeners.
 */
public class SetupLocationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, which is how a repeated unbind is detected.
   */
  private SetupLocationFragment target;

  /**
   * The clickable views are held apart from the fragment's typed fields so unbind can still reach
   * them after those fields are cleared. Each is the same object as its matching field; for
   * example, scheduleDriveView is target.scheduleDrive.
   */
  private View currentLocationButtonView;
  private View scheduleDriveView;
  private View scheduleDriveInPageView;
  private View selectCarView;
  private View linkedDriveView;
  private View setupLocationDateTimeView;
  private View placePinOrderView;

  @UiThread
  public SetupLocationFragment_ViewBinding(final SetupLocationFragment target, View source) {
    this.target = target;

    View view;
    // bottomSheet is bound as a plain View, so no type is checked. The other fields go through a
    // typed lookup or castView, which fails if the view at that id is not of the declared class.
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // Lookup and cast are split so the untyped view can be cast into the field and also kept for
    // the listener.
    view = Utils.findRequiredView(source, R.id.schedule_drive, "field 'scheduleDrive' and method 'onClickScheduleDrive'");
    target.scheduleDrive = Utils.castView(view, R.id.schedule_drive, "field 'scheduleDrive'", TextView.class);
    scheduleDriveView = view;
    // Captures the constructor's final target parameter rather than this.target, so the call does
    // not depend on the binding's own field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_drive_in_page, "field 'scheduleDriveInPage' and method 'onClickScheduleDriveInPage'");
    target.scheduleDriveInPage = Utils.castView(view, R.id.schedule_drive_in_page, "field 'scheduleDriveInPage'", TextView.class);
    scheduleDriveInPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleDriveInPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_location_date_time, "field 'setupLocationDateTime' and method 'onClickPickupDateTime'");
    target.setupLocationDateTime = Utils.castView(view, R.id.setup_location_date_time, "field 'setupLocationDateTime'", TextView.class);
    setupLocationDateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickupDateTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.linked_drive, "field 'linkedDrive' and method 'onClickLinkedRide'");
    target.linkedDrive = Utils.castView(view, R.id.linked_drive, "field 'linkedDrive'", TextView.class);
    linkedDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLinkedRide();
      }
    });
    target.pickupLocationView = Utils.findRequiredViewAsType(source, R.id.pickup_location_view, "field 'pickupLocationView'", ViewGroup.class);
    target.destinationLocationView = Utils.findRequiredViewAsType(source, R.id.destination_location_view, "field 'destinationLocationView'", ViewGroup.class);
    // The container and the two NumberPicker fields are separate required lookups, so all three
    // ids must exist in source whatever their visibility.
    target.zonePicker = Utils.findRequiredViewAsType(source, R.id.setup_location_zone_picker, "field 'zonePicker'", ViewGroup.class);
    target.zonePickerGroupName = Utils.findRequiredViewAsType(source, R.id.setup_location_zone_picker_group_name, "field 'zonePickerGroupName'", NumberPicker.class);
    target.zonePickerPointName = Utils.findRequiredViewAsType(source, R.id.setup_location_zone_picker_point_name, "field 'zonePickerPointName'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.current_location, "field 'currentLocationButton' and method 'onClickCurrentLocation'");
    target.currentLocationButton = Utils.castView(view, R.id.current_location, "field 'currentLocationButton'", ImageButton.class);
    currentLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurrentLocation();
      }
    });
    target.nextScheduledRideDetails = Utils.findRequiredViewAsType(source, R.id.next_scheduled_ride_details, "field 'nextScheduledRideDetails'", TextView.class);
    target.carDetails = Utils.findRequiredViewAsType(source, R.id.car_details, "field 'carDetails'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_car, "field 'selectCar' and method 'onClickSelectCar'");
    target.selectCar = Utils.castView(view, R.id.select_car, "field 'selectCar'", ConstraintLayout.class);
    selectCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.place_pin_order, "field 'placePinOrder' and method 'onClickPlacePinOrder'");
    target.placePinOrder = Utils.castView(view, R.id.place_pin_order, "field 'placePinOrder'", Button.class);
    placePinOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlacePinOrder();
      }
    });
    target.zoneDescription = Utils.findRequiredViewAsType(source, R.id.zone_description, "field 'zoneDescription'", TextView.class);
    target.zoneTitle = Utils.findRequiredViewAsType(source, R.id.zone_title, "field 'zoneTitle'", TextView.class);
    target.zoneOverlayLayout = Utils.findRequiredViewAsType(source, R.id.zone_overlay_Layout, "field 'zoneOverlayLayout'", RelativeLayout.class);
    target.setupLocationLayout = Utils.findRequiredViewAsType(source, R.id.setup_location_layout, "field 'setupLocationLayout'", ConstraintLayout.class);

    // Resolved through source's context, so the value follows that context's theme and resources
    // at the moment of binding. This int does not pick up later changes.
    Context context = source.getContext();
    target.colorNextScheduledOrder = ContextCompat.getColor(context, R.color.theme_background_pin_translucent);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and nulls it before any other work, so a second call sees null
    // and throws instead of clearing twice.
    SetupLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, so the fragment holds no views from the old
    // hierarchy. colorNextScheduledOrder is an int and is left as is.
    target.bottomSheet = null;
    target.scheduleDrive = null;
    target.scheduleDriveInPage = null;
    target.setupLocationDateTime = null;
    target.linkedDrive = null;
    target.pickupLocationView = null;
    target.destinationLocationView = null;
    target.zonePicker = null;
    target.zonePickerGroupName = null;
    target.zonePickerPointName = null;
    target.currentLocationButton = null;
    target.nextScheduledRideDetails = null;
    target.carDetails = null;
    target.selectCar = null;
    target.placePinOrder = null;
    target.zoneDescription = null;
    target.zoneTitle = null;
    target.zoneOverlayLayout = null;
    target.setupLocationLayout = null;

    // Listeners are detached from the kept views, not from target's fields, which are already null
    // at this point.
    currentLocationButtonView.setOnClickListener(null);
    currentLocationButtonView = null;
    scheduleDriveView.setOnClickListener(null);
    scheduleDriveView = null;
    scheduleDriveInPageView.setOnClickListener(null);
    scheduleDriveInPageView = null;
    selectCarView.setOnClickListener(null);
    selectCarView = null;
    linkedDriveView.setOnClickListener(null);
    linkedDriveView = null;
    setupLocationDateTimeView.setOnClickListener(null);
    setupLocationDateTimeView = null;
    placePinOrderView.setOnClickListener(null);
    placePinOrderView = null;
  }
}
