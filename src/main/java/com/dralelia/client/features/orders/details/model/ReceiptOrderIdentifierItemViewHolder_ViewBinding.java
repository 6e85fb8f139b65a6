/*
 * Butter Knife binding for the identifier row holder: it looks up the identifier TextView and the
 * receipt button in the row view, and routes button taps to onViewReceiptClick. unbind reverses
 * both steps and may run only once.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class ReceiptOrderIdentifierItemViewHolder_ViewBinding implements Unbinder {
  private ReceiptOrderIdentifierItemViewHolder target;

  private View viewReceipt;

  @UiThread
  public ReceiptOrderIdentifierItemViewHolder_ViewBinding(final ReceiptOrderIdentifierItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Fails when the id is missing or the view is not a TextView; the string names the field in
    // that error.
    target.identifier = Utils.findRequiredViewAsType(source, R.id.order_detail_identifier_value, "field 'identifier'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_view_receipt, "method 'onViewReceiptClick'");
    // Kept so that unbind can detach the click listener later.
    viewReceipt = view;
    // The debouncing listener ignores rapid repeat taps, so one press gives one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewReceiptClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptOrderIdentifierItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the cleanup, so a second unbind call hits the check above and throws.
    this.target = null;

    target.identifier = null;

    // Removing the listener breaks the link from the view back to the holder.
    viewReceipt.setOnClickListener(null);
    viewReceipt = null;
  }
}
