/*
 * Connects a LabelDetailListItemViewHolder's label and detail fields to the two TextViews of its
 * row, and clears them on unbind.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class LabelDetailListItemViewHolder_ViewBinding implements Unbinder {
  private LabelDetailListItemViewHolder target;

  @UiThread
  public LabelDetailListItemViewHolder_ViewBinding(LabelDetailListItemViewHolder target, View source) {
    this.target = target;

    // Either lookup throws, naming its field, if the id is missing or the view is not a TextView.
    target.label = Utils.findRequiredViewAsType(source, R.id.order_detail_text1, "field 'label'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.order_detail_text2, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDetailListItemViewHolder target = this.target;
    // Only the first unbind succeeds; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.detail = null;
  }
}
