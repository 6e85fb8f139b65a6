/*
 * Connects ExtraFeeConfirmationDialog to its inflated layout. The constructor fills the title and
 * message fields and routes the confirm and decline clicks to the dialog's handlers, and unbind()
 * reverses this. The clicked views are kept in fields so unbind() can detach their listeners.
 */
package com.dralelia.client.features.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class ExtraFeeConfirmationDialog_ViewBinding implements Unbinder {
  private ExtraFeeConfirmationDialog target;

  private View view7f090195;

  private View view7f090196;

  @UiThread
  public ExtraFeeConfirmationDialog_ViewBinding(ExtraFeeConfirmationDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field or method, when a view id is missing or has the
    // wrong type, so a layout without these ids fails at bind time.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.extra_fee_dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.extra_fee_dialog_message, "field 'dialogMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extra_fee_confirm, "method 'onClickConfirm'");
    view7f090195 = view;
    // The debouncing listener ignores repeat clicks until it re-enables on the main thread, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_fee_decline, "method 'onClickDecline'");
    view7f090196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDecline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtraFeeConfirmationDialog target = this.target;
    // A second unbind() throws because target is nulled here. Clearing the fields and listeners
    // drops the references between the dialog and its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogMessage = null;

    view7f090195.setOnClickListener(null);
    view7f090195 = null;
    view7f090196.setOnClickListener(null);
    view7f090196 = null;
  }
}
