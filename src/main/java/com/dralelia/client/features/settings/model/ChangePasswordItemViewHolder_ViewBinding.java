/*
 * Wires clicks on the change password view to the holder's handler and removes that wiring on
 * unbind. No holder fields are bound, so the binding keeps only the clicked view, which unbind
 * needs in order to clear its listener.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class ChangePasswordItemViewHolder_ViewBinding implements Unbinder {
  private ChangePasswordItemViewHolder target;

  private View changePasswordView;

  @UiThread
  public ChangePasswordItemViewHolder_ViewBinding(ChangePasswordItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails if the layout lacks this id; the view is never stored in the holder.
    view = Utils.findRequiredView(source, R.id.settings_change_password, "method 'onClickChangePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordItemViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
