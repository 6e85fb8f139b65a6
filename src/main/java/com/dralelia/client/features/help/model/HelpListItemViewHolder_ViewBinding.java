/*
 * Wires the view holder's title and detail fields to the matching views under the row's root view
 * and clears them again on unbind, which may be called only once per binding.
 */
package com.dralelia.client.features.help.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class HelpListItemViewHolder_ViewBinding implements Unbinder {
  private HelpListItemViewHolder target;

  @UiThread
  public HelpListItemViewHolder_ViewBinding(HelpListItemViewHolder target, View source) {
    this.target = target;

    // Lookup throws, naming the field, if the layout lacks the id or the view found is not a
    // TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.help_list_item_title, "field 'title'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.help_list_item_detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks this binding as spent, so a second unbind reaches the throw above.
    this.target = null;

    target.title = null;
    target.detail = null;
  }
}
