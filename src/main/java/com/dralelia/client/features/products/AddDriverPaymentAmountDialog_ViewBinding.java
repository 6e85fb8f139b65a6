/*
 * Connects an AddDriverPaymentAmountDialog to its views. It finds the title, message, fee field
 * and two buttons under a root view, stores them in the dialog's package-private fields, and
 * routes button clicks to onSubmitDialog and onCancelDialog. unbind undoes this by nulling those
 * fields and detaching both click listeners. It works once; a second call throws
 * IllegalStateException.
 */
package com.dralelia.client.features.products;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.R;

public class AddDriverPaymentAmountDialog_ViewBinding implements Unbinder {
  private AddDriverPaymentAmountDialog target;

  private View submitView;
  private View cancelView;

  @UiThread
  public AddDriverPaymentAmountDialog_ViewBinding(AddDriverPaymentAmountDialog target) {
    // With no root given, the search runs over the dialog window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDriverPaymentAmountDialog_ViewBinding(final AddDriverPaymentAmountDialog target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, with the quoted field
    // description in its message.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'dialogMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_submit, "field 'submit' and method 'onSubmitDialog'");
    target.submit = Utils.castView(view, R.id.fab_submit, "field 'submit'", FloatingActionButton.class);
    // The button is kept here so unbind can later remove its click listener.
    submitView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap calls onSubmitDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitDialog();
      }
    });
    target.offeredFee = Utils.findRequiredViewAsType(source, R.id.offered_fee, "field 'offeredFee'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fab_cancel, "field 'cancel' and method 'onCancelDialog'");
    target.cancel = Utils.castView(view, R.id.fab_cancel, "field 'cancel'", FloatingActionButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDriverPaymentAmountDialog target = this.target;
    // Clearing target first marks the binding as spent, and that is what this null check relies
    // on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogMessage = null;
    target.submit = null;
    target.offeredFee = null;
    target.cancel = null;

    // Removing the listeners stops a late click from calling into a dialog whose fields are now
    // null.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
