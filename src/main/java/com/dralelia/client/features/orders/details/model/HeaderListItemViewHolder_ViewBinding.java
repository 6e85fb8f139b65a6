/*
 * Connects a HeaderListItemViewHolder's header field to the TextView with the matching id, and
 * clears it on unbind.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class HeaderListItemViewHolder_ViewBinding implements Unbinder {
  private HeaderListItemViewHolder target;

  @UiThread
  public HeaderListItemViewHolder_ViewBinding(HeaderListItemViewHolder target, View source) {
    this.target = target;

    // Throws, naming field 'header', if the row lacks this id or the view is not a TextView.
    target.header = Utils.findRequiredViewAsType(source, R.id.order_detail_header, "field 'header'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderListItemViewHolder target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
