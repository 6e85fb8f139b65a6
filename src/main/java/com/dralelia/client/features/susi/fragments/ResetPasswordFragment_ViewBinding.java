/*
 * Sets the reset screen's password field and button on the fragment during construction, and
 * clears them once on unbind. A missing view, or one of the wrong type, throws during
 * construction.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.R;

/**
 * Binds the reset screen's password field and button and routes button clicks to onChangePassword.
 */
public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  /**
   * Held apart from target.fab so unbind can remove the click listener after the fragment's field
   * is nulled.
   */
  private View fabView;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.password = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onChangePassword'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // Debounced, so a quick double tap calls onChangePassword, and with it the listener, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind throws.
    this.target = null;

    target.password = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
