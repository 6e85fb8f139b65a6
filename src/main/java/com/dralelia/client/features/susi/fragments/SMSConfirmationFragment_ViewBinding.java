/*
 * Looks up the message text, the PIN field and three buttons in the inflated view, writes them
 * into the fragment's fields and hooks each button to its click method. unbind undoes both. The
 * constructor must run on the UI thread once the fragment's layout holds every id, and a binding
 * may be unbound only once.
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
 * Binds the SMS confirmation views and routes the validate, resend and cancel clicks.
 */
public class SMSConfirmationFragment_ViewBinding implements Unbinder {
  private SMSConfirmationFragment target;

  /**
   * Kept so that unbind can take the listeners off the same views it set them on, after the
   * fragment's own fields are nulled.
   */
  private View resendView;
  private View cancelView;
  private View validateView;

  @UiThread
  public SMSConfirmationFragment_ViewBinding(final SMSConfirmationFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws at once with the field named in the message,
    // so a layout change fails here and not later.
    target.message = Utils.findRequiredViewAsType(source, R.id.sms_message, "field 'message'", TextView.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.sms_pin_et, "field 'pin'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.resend_code_button, "field 'resendButton' and method 'onClickResend'");
    target.resendButton = Utils.castView(view, R.id.resend_code_button, "field 'resendButton'", Button.class);
    resendView = view;
    // ButterKnife's debouncing listener drops a click that comes right after another, so a double
    // tap runs onClickResend once. The listener keeps a reference to the fragment until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResend();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'onClickCancel'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.validate, "field 'validateBtn' and method 'onClickValidate'");
    target.validateBtn = Utils.castView(view, R.id.validate, "field 'validateBtn'", FloatingActionButton.class);
    validateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValidate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSConfirmationFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.pin = null;
    target.resendButton = null;
    target.cancelButton = null;
    target.validateBtn = null;

    // Removing the listeners lets the views outlive the fragment without holding it through their
    // click handlers.
    resendView.setOnClickListener(null);
    resendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    validateView.setOnClickListener(null);
    validateView = null;
  }
}
