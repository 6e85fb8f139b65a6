/*
 * Connects AddPaymentMethodFragment to its card form. The three EditText fields and the submit
 * Button are found under source, and the button's click calls onClickSubmit through a debounced
 * listener. The binding keeps the fragment and the button view. unbind nulls the four fields,
 * removes the listener, and throws IllegalStateException on any call after the first.
 */
package com.dralelia.client.features.payment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the card fields and the submit button; unbind may run only once.
 */
public class AddPaymentMethodFragment_ViewBinding implements Unbinder {
  private AddPaymentMethodFragment target;

  private View submitView;

  @UiThread
  public AddPaymentMethodFragment_ViewBinding(final AddPaymentMethodFragment target, View source) {
    this.target = target;

    View view;
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.add_card_number, "field 'cardNumber'", EditText.class);
    target.expiry = Utils.findRequiredViewAsType(source, R.id.add_card_expiry, "field 'expiry'", EditText.class);
    target.cvv = Utils.findRequiredViewAsType(source, R.id.add_card_cvv, "field 'cvv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_card_submit, "field 'submit' and method 'onClickSubmit'");
    target.submit = Utils.castView(view, R.id.add_card_submit, "field 'submit'", Button.class);
    // Kept apart from target.submit so unbind can still detach the listener after that field is
    // nulled.
    submitView = view;
    // Debouncing keeps a double tap from registering the card twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPaymentMethodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNumber = null;
    target.expiry = null;
    target.cvv = null;
    target.submit = null;

    // Removing the listener also releases the listener's captured reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
