/*
 * Links a TopUpEntryItemViewHolder's date and value fields to the row's text views, and clears
 * them again on unbind.
 */
package com.dralelia.client.features.topup.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class TopUpEntryItemViewHolder_ViewBinding implements Unbinder {
  private TopUpEntryItemViewHolder target;

  @UiThread
  public TopUpEntryItemViewHolder_ViewBinding(TopUpEntryItemViewHolder target, View source) {
    this.target = target;

    // Throws if the view with this ID is missing or is not a TextView; the quoted field name
    // appears in that error.
    target.date = Utils.findRequiredViewAsType(source, R.id.top_up_text1, "field 'date'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.top_up_text2, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUpEntryItemViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.value = null;
  }
}
