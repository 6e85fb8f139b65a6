/*
 * Copies the tip dialog's seven views out of the inflated layout into the dialog's fields, and
 * unbind sets them back to null. It holds only the target, so one bind and one unbind are the
 * whole life of an instance.
 */
package com.dralelia.client.features.tips;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the tip dialog's views. There are no click bindings, so unbind only clears fields.
 */
public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is missing from the layout or the view has
    // another type, so all seven must be present.
    target.rideCostView = Utils.findRequiredViewAsType(source, R.id.tip_ride_cost, "field 'rideCostView'", TextView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.tip_options, "field 'options'", RadioGroup.class);
    target.firstOption = Utils.findRequiredViewAsType(source, R.id.tip_option_first, "field 'firstOption'", RadioButton.class);
    target.secondOption = Utils.findRequiredViewAsType(source, R.id.tip_option_second, "field 'secondOption'", RadioButton.class);
    target.thirdOption = Utils.findRequiredViewAsType(source, R.id.tip_option_third, "field 'thirdOption'", RadioButton.class);
    target.customOption = Utils.findRequiredViewAsType(source, R.id.tip_option_custom, "field 'customOption'", RadioButton.class);
    target.customAmount = Utils.findRequiredViewAsType(source, R.id.tip_custom_amount, "field 'customAmount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialog target = this.target;
    // target doubles as the bound flag, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog holds none of the bound views.
    target.rideCostView = null;
    target.options = null;
    target.firstOption = null;
    target.secondOption = null;
    target.thirdOption = null;
    target.customOption = null;
    target.customAmount = null;
  }
}
