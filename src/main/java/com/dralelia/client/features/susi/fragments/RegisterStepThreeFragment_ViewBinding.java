/*
 * Looks up the step's views from the inflated layout and stores them in the fragment's fields
 * during construction, so they are ready as soon as binding returns. A missing view, or one of the
 * wrong type, throws at that point.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;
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
 * Binds the password input, its hint and the next button with its click handler. unbind clears
 * them and removes the listener.
 */
public class RegisterStepThreeFragment_ViewBinding implements Unbinder {
  private RegisterStepThreeFragment target;

  /**
   * Kept apart from target.fab so that unbind can still reach the button to remove its listener
   * after the fragment's field is cleared.
   */
  private View fabView;

  @UiThread
  public RegisterStepThreeFragment_ViewBinding(final RegisterStepThreeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onPasswordNext'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener ignores a repeat tap that comes before the next main-loop pass, so a
    // fast double tap calls onPasswordNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordNext();
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password'", TextInputEditText.class);
    target.passwordHint = Utils.findRequiredViewAsType(source, R.id.password_hint, "field 'passwordHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws instead of clearing the fields again.
    this.target = null;

    target.fab = null;
    target.password = null;
    target.passwordHint = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
