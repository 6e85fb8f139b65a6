/*
 * Binds MapFragment's views from its layout and wires two debounced clicks: the pickup-location
 * view calls onSubmit and the current-location view calls setLocationView. It also reads a path
 * color, a primary text color and a path width in pixels from the source view's context and stores
 * them on the fragment. unbind may run once; it nulls the view fields and detaches both listeners,
 * while the resource values stay set.
 */
package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and null means the bindings were already released.
   */
  private MapFragment target;

  private View setPickupLocationClick;

  private View setCurrentLocationClick;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    target.mapContentView = Utils.findRequiredViewAsType(source, R.id.content_map_overlay, "field 'mapContentView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.set_pickup_location_view, "field 'setPickupLocationView' and method 'onSubmit'");
    // Stored as a plain View with no cast, so any view type at that id is accepted.
    target.setPickupLocationView = view;
    setPickupLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.pickupLocationDuration = Utils.findRequiredViewAsType(source, R.id.pin_duration, "field 'pickupLocationDuration'", TextView.class);
    target.pickupLocationTitle = Utils.findRequiredViewAsType(source, R.id.pin_title, "field 'pickupLocationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_current_location_view, "field 'setCurrentLocationView' and method 'setLocationView'");
    target.setCurrentLocationView = Utils.castView(view, R.id.set_current_location_view, "field 'setCurrentLocationView'", ViewGroup.class);
    setCurrentLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocationView();
      }
    });
    // These two views are stored as plain Views, so no type is checked.
    target.boundsTestTop = Utils.findRequiredView(source, R.id.map_bounds_test_top, "field 'boundsTestTop'");
    target.boundsTestBottom = Utils.findRequiredView(source, R.id.map_bounds_test_bottom, "field 'boundsTestBottom'");
    target.currentLocationBackground = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'currentLocationBackground'", ImageView.class);

    // Resources come from the bound view's context, so its theme and configuration decide the
    // colors and the width.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.directionsPathColor = ContextCompat.getColor(context, R.color.polyline_order);
    target.primaryTextColor = ContextCompat.getColor(context, R.color.textColorPrimary);
    // getDimensionPixelSize rounds the dimension to whole pixels and never returns zero for a
    // nonzero size.
    target.directionsPathWidth = res.getDimensionPixelSize(R.dimen.directions_path_width);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapContentView = null;
    target.setPickupLocationView = null;
    target.pickupLocationDuration = null;
    target.pickupLocationTitle = null;
    target.setCurrentLocationView = null;
    target.boundsTestTop = null;
    target.boundsTestBottom = null;
    target.currentLocationBackground = null;

    // The binding's own copies of the clickable views still hold them here, after the fragment's
    // fields were nulled above.
    setPickupLocationClick.setOnClickListener(null);
    setPickupLocationClick = null;
    setCurrentLocationClick.setOnClickListener(null);
    setCurrentLocationClick = null;
  }
}
