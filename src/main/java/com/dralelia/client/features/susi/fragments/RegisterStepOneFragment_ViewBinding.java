/*
 * Assigns the phone step's container, next button and second button from the inflated layout, and
 * wires only the next button's clicks to onPhoneNext. unbind clears all three fields and that
 * listener. Every lookup is required, so a missing id fails during construction, and a second
 * unbind throws.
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

public class RegisterStepOneFragment_ViewBinding implements Unbinder {
  private RegisterStepOneFragment target;

  private View fabView;

  @UiThread
  public RegisterStepOneFragment_ViewBinding(final RegisterStepOneFragment target,
      View source) {
    this.target = target;

    View view;
    target.phoneNumberViewContainer = Utils.findRequiredView(source, R.id.tag_accessibility_clickable_spans, "field 'phoneNumberViewContainer'");
    // The button is looked up once and used for the field, for the click listener and for fabView,
    // which unbind needs.
    view = Utils.findRequiredView(source, R.id.extra_fee_dialog_title, "field 'fab' and method 'onPhoneNext'");
    target.fab = Utils.castView(view, R.id.extra_fee_dialog_title, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNext();
      }
    });
    // fbAuth gets a field but no click listener here, so this binder attaches no action to it.
    target.fbAuth = Utils.findRequiredViewAsType(source, R.id.fare_info_title, "field 'fbAuth'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberViewContainer = null;
    target.fab = null;
    target.fbAuth = null;

    // Clearing the listener stops the view from holding this binder and the fragment after unbind.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
