/*
 * Connects `RegisterEmergencyContactFragment` to its inflated view. It sets the
 * `phoneNumberViewContainer` and `fab` fields and routes fab clicks to `onNext` through a listener
 * that drops rapid repeat clicks. The fab is kept so that `unbind` can remove that listener.
 * `unbind` then clears both fields and throws if called again.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.R;

public class RegisterEmergencyContactFragment_ViewBinding implements Unbinder {
  private RegisterEmergencyContactFragment target;

  private View fabView;

  @UiThread
  public RegisterEmergencyContactFragment_ViewBinding(final RegisterEmergencyContactFragment target,
      View source) {
    this.target = target;

    // Bound as a plain `View`; `onCreateView` wraps it in a `PhoneNumberView`.
    target.phoneNumberViewContainer = Utils.findRequiredView(source, R.id.telephone_container, "field 'phoneNumberViewContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onNext'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterEmergencyContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberViewContainer = null;
    target.fab = null;

    // Removing the listener before dropping the reference keeps later clicks from reaching the
    // cleared fragment.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
