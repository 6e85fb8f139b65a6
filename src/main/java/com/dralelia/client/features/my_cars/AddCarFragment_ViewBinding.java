/*
 * Butter Knife binding for AddCarFragment: the constructor looks up each view by id in the
 * inflated layout, stores it in the matching fragment field and wires the add_car button to
 * onSubmitClick. unbind clears those fields and the click listener and may be called only once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.dralelia.client.features.my_cars;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class AddCarFragment_ViewBinding implements Unbinder {
  private AddCarFragment target;

  /**
   * Kept so unbind can detach the click listener from the add_car button.
   */
  private View addCarView;

  @UiThread
  public AddCarFragment_ViewBinding(final AddCarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, naming the field in its message.
    target.carMake = Utils.findRequiredViewAsType(source, R.id.car_make, "field 'carMake'", Spinner.class);
    target.carMakeLabel = Utils.findRequiredViewAsType(source, R.id.car_make_label, "field 'carMakeLabel'", TextView.class);
    target.carModel = Utils.findRequiredViewAsType(source, R.id.car_model, "field 'carModel'", Spinner.class);
    target.carModelLabel = Utils.findRequiredViewAsType(source, R.id.car_model_label, "field 'carModelLabel'", TextView.class);
    target.carColor = Utils.findRequiredViewAsType(source, R.id.car_color, "field 'carColor'", Spinner.class);
    target.carColorLabel = Utils.findRequiredViewAsType(source, R.id.car_color_label, "field 'carColorLabel'", TextView.class);
    target.carManufacturingYear = Utils.findRequiredViewAsType(source, R.id.car_manufacturing_year, "field 'carManufacturingYear'", EditText.class);
    target.carPlate = Utils.findRequiredViewAsType(source, R.id.car_plate, "field 'carPlate'", EditText.class);
    target.manualTransmission = Utils.findRequiredViewAsType(source, R.id.manual_transmition_switch, "field 'manualTransmission'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.add_car, "method 'onSubmitClick'");
    addCarView = view;
    // The debouncing listener drops a click that follows another too closely, which guards against
    // a double submit from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarFragment target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a fragment that is
    // no longer bound here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carMake = null;
    target.carMakeLabel = null;
    target.carModel = null;
    target.carModelLabel = null;
    target.carColor = null;
    target.carColorLabel = null;
    target.carManufacturingYear = null;
    target.carPlate = null;
    target.manualTransmission = null;

    // The listener is removed before the reference is dropped so the button no longer calls back
    // into the fragment.
    addCarView.setOnClickListener(null);
    addCarView = null;
  }
}
