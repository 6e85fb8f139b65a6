/*
 * ButterKnife binding for RegisterStepPhoneFragment. The constructor finds the telephone container
 * and both buttons in the inflated view, stores them in the fragment's fields, and routes fab
 * clicks to onPhoneNext through a debouncing listener. unbind clears the same fields and the
 * listener, and may run only once.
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

public class RegisterStepPhoneFragment_ViewBinding implements Unbinder {
  private RegisterStepPhoneFragment target;

  private View view7f090199;

  @UiThread
  public RegisterStepPhoneFragment_ViewBinding(final RegisterStepPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so the bound view must contain all three ids.
    target.phoneNumberViewContainer = Utils.findRequiredView(source, R.id.telephone_container, "field 'phoneNumberViewContainer'");
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onPhoneNext'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept so unbind can remove the click listener from this same view.
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNext();
      }
    });
    target.fbAuth = Utils.findRequiredViewAsType(source, R.id.fb_auth_fab, "field 'fbAuth'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepPhoneFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberViewContainer = null;
    target.fab = null;
    target.fbAuth = null;

    view7f090199.setOnClickListener(null);
    view7f090199 = null;
  }
}
