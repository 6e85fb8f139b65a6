/*
 * ButterKnife binding for RegisterStepProceedFragment. The constructor finds the fab, both link
 * TextViews and the switch in the inflated view and assigns them to the fragment. Fab clicks go to
 * onRegisterNext through a debouncing listener. unbind nulls those fields and removes the
 * listener, and it throws if called again.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.R;

public class RegisterStepProceedFragment_ViewBinding implements Unbinder {
  private RegisterStepProceedFragment target;

  private View view7f090199;

  @UiThread
  public RegisterStepProceedFragment_ViewBinding(final RegisterStepProceedFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the fab id is missing; the same view is then cast and reused for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onRegisterNext'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept so unbind can detach the click listener from this exact view.
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterNext();
      }
    });
    target.policy = Utils.findRequiredViewAsType(source, R.id.policy, "field 'policy'", TextView.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", TextView.class);
    target.currentlyRegisteredSwitch = Utils.findRequiredViewAsType(source, R.id.currently_registered_switch, "field 'currentlyRegisteredSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepProceedFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.policy = null;
    target.terms = null;
    target.currentlyRegisteredSwitch = null;

    view7f090199.setOnClickListener(null);
    view7f090199 = null;
  }
}
