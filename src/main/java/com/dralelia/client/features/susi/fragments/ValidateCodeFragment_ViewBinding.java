/*
 * Pulls the title, the four digit fields and the two buttons out of the inflated view into the
 * fragment. Only the buttons get click handlers, so only their views are kept for unbind. Binding
 * must happen once the layout holds every id, and a binding may be unbound once.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.R;

/**
 * Binds the four code digits, the title and the resend and validate buttons with their click
 * handlers. unbind clears them and removes the listeners.
 */
public class ValidateCodeFragment_ViewBinding implements Unbinder {
  private ValidateCodeFragment target;

  /**
   * Held after binding so unbind can detach the listeners; the digit fields need no such
   * reference.
   */
  private View resendButtonView;
  private View validateBtnView;

  @UiThread
  public ValidateCodeFragment_ViewBinding(final ValidateCodeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is missing or its view
    // has another type, so a layout change fails here and not later.
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resend_code_button, "field 'resendButton' and method 'onClickResend'");
    target.resendButton = Utils.castView(view, R.id.resend_code_button, "field 'resendButton'", Button.class);
    resendButtonView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap resends or validates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResend();
      }
    });
    view = Utils.findRequiredView(source, R.id.validate, "field 'validateBtn' and method 'onClickValidate'");
    target.validateBtn = Utils.castView(view, R.id.validate, "field 'validateBtn'", FloatingActionButton.class);
    validateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValidate();
      }
    });
    target.firstNumber = Utils.findRequiredViewAsType(source, R.id.first_number, "field 'firstNumber'", TextInputEditText.class);
    target.secondNumber = Utils.findRequiredViewAsType(source, R.id.second_number, "field 'secondNumber'", TextInputEditText.class);
    target.thirdNumber = Utils.findRequiredViewAsType(source, R.id.third_number, "field 'thirdNumber'", TextInputEditText.class);
    target.fourthNumber = Utils.findRequiredViewAsType(source, R.id.fourth_number, "field 'fourthNumber'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateCodeFragment target = this.target;
    // The field doubles as the bound flag: null means unbind already ran, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenTitle = null;
    target.resendButton = null;
    target.validateBtn = null;
    target.firstNumber = null;
    target.secondNumber = null;
    target.thirdNumber = null;
    target.fourthNumber = null;

    // Clearing the listeners drops their captured reference to the fragment, which the views would
    // otherwise keep alive.
    resendButtonView.setOnClickListener(null);
    resendButtonView = null;
    validateBtnView.setOnClickListener(null);
    validateBtnView = null;
  }
}
