/*
 * Connects an OrderPastListItemViewHolder to its layout. The parent binding runs first and binds
 * the map view. Then each text and image view is looked up by id and stored on the holder, and the
 * details control gets a click listener that calls onClickViewDetails. unbind reverses this: it
 * clears the holder's fields, removes the click listener and finally lets the parent release the
 * map view.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class OrderPastListItemViewHolder_ViewBinding extends OrderMapListItemViewHolder_ViewBinding {
  private OrderPastListItemViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewDetails;

  @UiThread
  public OrderPastListItemViewHolder_ViewBinding(final OrderPastListItemViewHolder target, View source) {
    // Binds the inherited map view before this class's own fields.
    super(target, source);

    this.target = target;

    target.driver = Utils.findRequiredViewAsType(source, R.id.order_past_driver, "field 'driver'", TextView.class);
    target.car = Utils.findRequiredViewAsType(source, R.id.order_past_driver_car, "field 'car'", TextView.class);
    target.driverImage = Utils.findRequiredViewAsType(source, R.id.order_past_driver_image, "field 'driverImage'", ImageView.class);
    target.carImage = Utils.findRequiredViewAsType(source, R.id.order_past_car_image, "field 'carImage'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.order_past_date, "field 'date'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.order_past_cost, "field 'cost'", TextView.class);
    target.pickup = Utils.findRequiredViewAsType(source, R.id.order_detail_pickup_text, "field 'pickup'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.order_detail_destination_text, "field 'destination'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.order_past_view_details, "method 'onClickViewDetails'");
    viewDetails = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a quick double tap calls onClickViewDetails once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewDetails();
      }
    });
  }

  @Override
  public void unbind() {
    OrderPastListItemViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driver = null;
    target.car = null;
    target.driverImage = null;
    target.carImage = null;
    target.date = null;
    target.cost = null;
    target.pickup = null;
    target.destination = null;

    viewDetails.setOnClickListener(null);
    viewDetails = null;

    // The parent is released last, mirroring the constructor, and it clears mapView.
    super.unbind();
  }
}
