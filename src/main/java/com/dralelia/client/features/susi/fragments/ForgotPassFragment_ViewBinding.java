/*
 * Connects `ForgotPassFragment` to its inflated view: it sets the `phone` and `submit` fields and
 * routes fab clicks to `onSendPhoneSms`. The fab is kept in `submitView` so that `unbind` can
 * detach its click listener. `unbind` then clears the fields and may run only once.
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

public class ForgotPassFragment_ViewBinding implements Unbinder {
  private ForgotPassFragment target;

  /**
   * Kept only so that `unbind` can remove the click listener it installed.
   */
  private View submitView;

  @UiThread
  public ForgotPassFragment_ViewBinding(final ForgotPassFragment target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phone'", TextInputEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'submit' and method 'onSendPhoneSms'");
    target.submit = Utils.castView(view, R.id.fab, "field 'submit'", FloatingActionButton.class);
    submitView = view;
    // `DebouncingOnClickListener` drops clicks that arrive in quick succession, so a double tap
    // sends a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPhoneSms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPassFragment target = this.target;
    // Calling `unbind` twice throws, because the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
