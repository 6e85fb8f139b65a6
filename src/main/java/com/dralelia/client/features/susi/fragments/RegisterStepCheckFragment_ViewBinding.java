/*
 * Assigns the check fragment's fields from the inflated layout and routes fab clicks to
 * onNextClick, and unbind undoes both. Every lookup is a required one, so a layout missing any of
 * the four ids fails during construction rather than later through a null field. The binder keeps
 * the fragment and the fab view so that unbind can clear them, and it can be unbound only once.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.R;

public class RegisterStepCheckFragment_ViewBinding implements Unbinder {
  private RegisterStepCheckFragment target;

  private View fabView;

  @UiThread
  public RegisterStepCheckFragment_ViewBinding(final RegisterStepCheckFragment target,
      View source) {
    this.target = target;

    View view;
    target.vehicleProperly_mantained = Utils.findRequiredViewAsType(source, R.id.vehicle_properly_mantained_switch, "field 'vehicleProperly_mantained'", SwitchCompat.class);
    target.currentlyRegisteredSwitch = Utils.findRequiredViewAsType(source, R.id.currently_registered_switch, "field 'currentlyRegisteredSwitch'", SwitchCompat.class);
    target.requiredInsuranceSwitch = Utils.findRequiredViewAsType(source, R.id.required_insurance_switch, "field 'requiredInsuranceSwitch'", SwitchCompat.class);
    // The fab is looked up once and used for the field, for the click listener and for fabView,
    // which unbind needs to detach the listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onNextClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap does not report the checks twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepCheckFragment target = this.target;
    // The first unbind sets target to null, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleProperly_mantained = null;
    target.currentlyRegisteredSwitch = null;
    target.requiredInsuranceSwitch = null;
    target.fab = null;

    // Removing the listener drops the view's reference to this binder and, through it, to the
    // fragment.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
