/*
 * Binds the rating bar and cost text view of RatingCostListItemViewHolder from the row's view, and
 * sets both to null on unbind.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class RatingCostListItemViewHolder_ViewBinding implements Unbinder {
  private RatingCostListItemViewHolder target;

  @UiThread
  public RatingCostListItemViewHolder_ViewBinding(RatingCostListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view found has another type.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.order_detail_rating, "field 'ratingBar'", RatingBar.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.order_detail_cost, "field 'cost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingCostListItemViewHolder target = this.target;
    // The target is cleared before the fields, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.cost = null;
  }
}
