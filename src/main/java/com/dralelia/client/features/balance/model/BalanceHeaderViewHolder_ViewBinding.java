/*
 * Connects a BalanceHeaderViewHolder to its layout. The constructor looks up the three header text
 * views by id and stores them in the holder's fields, and unbind later clears them. Each instance
 * can be unbound only once.
 */
package com.dralelia.client.features.balance.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class BalanceHeaderViewHolder_ViewBinding implements Unbinder {
  private BalanceHeaderViewHolder target;

  @UiThread
  public BalanceHeaderViewHolder_ViewBinding(BalanceHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if source lacks the id or the view is not a TextView, so a
    // layout missing any of the three header ids fails here.
    target.name = Utils.findRequiredViewAsType(source, R.id.balance_header_name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.balance_header_date, "field 'date'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.balance_header_value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceHeaderViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the header views.
    target.name = null;
    target.date = null;
    target.value = null;
  }
}
