/*
 * Connects an EmptyListItemViewHolder to its layout. The constructor looks up the title and
 * description views by id and stores them on the holder. unbind clears both fields again, so the
 * holder no longer references the views.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class EmptyListItemViewHolder_ViewBinding implements Unbinder {
  private EmptyListItemViewHolder target;

  @UiThread
  public EmptyListItemViewHolder_ViewBinding(EmptyListItemViewHolder target, View source) {
    this.target = target;

    // Fails at once if source has no view with this id or the view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.orders_empty_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.orders_empty_description, "field 'descriptionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyListItemViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
  }
}
