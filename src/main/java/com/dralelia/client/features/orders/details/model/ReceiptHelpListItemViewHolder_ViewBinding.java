/*
 * Attaches the receipt and help click handlers of ReceiptHelpListItemViewHolder to the row's two
 * views and removes them on unbind. It keeps references to both views so unbind can reach them
 * after the target is cleared.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class ReceiptHelpListItemViewHolder_ViewBinding implements Unbinder {
  private ReceiptHelpListItemViewHolder target;

  private View viewReceipt;

  private View viewHelp;

  @UiThread
  public ReceiptHelpListItemViewHolder_ViewBinding(ReceiptHelpListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.order_detail_view_receipt, "method 'onViewReceiptClick'");
    viewReceipt = view;
    // Butter Knife's debouncing listener drops clicks that follow too quickly, so a fast double
    // tap is reported once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewReceiptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_help, "method 'onViewHelp'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops taps from reaching the holder after it is unbound.
    viewReceipt.setOnClickListener(null);
    viewReceipt = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
