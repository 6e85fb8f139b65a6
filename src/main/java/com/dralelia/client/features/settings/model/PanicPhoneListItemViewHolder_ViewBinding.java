/*
 * Wires a PanicPhoneListItemViewHolder to its row layout. The constructor finds the phone value
 * text view and the edit button in source, stores the text view on the holder and routes edit
 * clicks to onPanicPhoneEditClick. unbind reverses both steps and may run only once.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class PanicPhoneListItemViewHolder_ViewBinding implements Unbinder {
  private PanicPhoneListItemViewHolder target;

  /**
   * Held only so unbind can detach the click listener from the edit button.
   */
  private View view2131296909;

  @UiThread
  public PanicPhoneListItemViewHolder_ViewBinding(final PanicPhoneListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.panicPhoneView = Utils.findRequiredViewAsType(source, R.id.panic_phone_value, "field 'panicPhoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.panic_phone_edit, "method 'onPanicPhoneEditClick'");
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPanicPhoneEditClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanicPhoneListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panicPhoneView = null;

    view2131296909.setOnClickListener(null);
    view2131296909 = null;
  }
}
