/*
 * Connects an AddProductItemDialog to its views. It finds the title, message, quantity and name
 * fields and the two buttons under a root view, stores them in the dialog, and routes clicks to
 * onSubmitDialog or onCancelDialog. unbind nulls every bound field and detaches both click
 * listeners. It may run once; the second call throws IllegalStateException.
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

public class AddProductItemDialog_ViewBinding implements Unbinder {
  private AddProductItemDialog target;

  private View submitView;
  private View cancelView;

  @UiThread
  public AddProductItemDialog_ViewBinding(AddProductItemDialog target) {
    // With no root given, the dialog window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProductItemDialog_ViewBinding(final AddProductItemDialog target, View source) {
    this.target = target;

    View view;
    // If an id is missing or a view has the wrong type, the lookup throws with the quoted field
    // name in its message.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'dialogMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_submit, "field 'submit' and method 'onSubmitDialog'");
    target.submit = Utils.castView(view, R.id.fab_submit, "field 'submit'", FloatingActionButton.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks arriving before the previous one is handled, so a
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitDialog();
      }
    });
    // The two text fields are only looked up and stored; no listener is attached, so unbind has
    // nothing to detach for them.
    target.productQtt = Utils.findRequiredViewAsType(source, R.id.product_quantity, "field 'productQtt'", EditText.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", EditText.class);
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
    AddProductItemDialog target = this.target;
    // Clearing target first is what makes a repeated unbind fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogMessage = null;
    target.submit = null;
    target.productQtt = null;
    target.productName = null;
    target.cancel = null;

    // Detaching the listeners keeps a late click from reaching a dialog whose fields were just
    // nulled.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
