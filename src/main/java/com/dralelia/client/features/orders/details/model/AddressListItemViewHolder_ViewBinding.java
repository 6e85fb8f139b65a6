/*
 * Connects an AddressListItemViewHolder's icon and address fields to views in its row, and clears
 * them again on unbind.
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

public class AddressListItemViewHolder_ViewBinding implements Unbinder {
  private AddressListItemViewHolder target;

  @UiThread
  public AddressListItemViewHolder_ViewBinding(AddressListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.order_detail_address_icon, "field 'icon'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.order_detail_address_text, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListItemViewHolder target = this.target;
    // A second unbind finds no target left, so it throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.address = null;
  }
}
