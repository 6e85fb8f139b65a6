/*
 * Binds the divider holder's separator field to its view by id and clears that field on unbind,
 * which may run only once.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SeparatorListItemViewHolder_ViewBinding implements Unbinder {
  private SeparatorListItemViewHolder target;

  @UiThread
  public SeparatorListItemViewHolder_ViewBinding(SeparatorListItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent; no type check is needed because the field is a plain View.
    view = Utils.findRequiredView(source, R.id.order_detail_separator, "field 'separator'");
    target.separator = view;
  }

  @Override
  @CallSuper
  public void unbind() {
    SeparatorListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeated unbind throws instead of clearing again.
    this.target = null;

    target.separator = null;
  }
}
