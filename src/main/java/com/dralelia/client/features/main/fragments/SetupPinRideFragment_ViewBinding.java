/*
 * Connects a SetupPinRideFragment to the views of its inflated layout. The constructor looks up
 * each required view by ID, stores it in the fragment's fields, wires three debounced click
 * listeners to fragment handler methods, and copies two colors and a checkmark drawable from
 * resources. unbind reverses this by nulling the fragment's view fields and detaching the
 * listeners, and it can succeed only once per binding. Build it on the UI thread after the layout
 * is inflated.
 */
package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SetupPinRideFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a null here is how a second unbind call
   * is detected.
   */
  private SetupPinRideFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the fragment's own destinationView field
   * is cleared separately.
   */
  private View destinationClickView;

  private View submitClickView;

  /**
   * The promo code input has no field on the fragment, so this reference is the only handle unbind
   * has for removing its listener.
   */
  private View promoCodeInputView;

  /**
   * Every ID below must exist in source; each lookup throws with its description string naming the
   * field or method, so a layout missing any of them fails here rather than at first use.
   */
  @UiThread
  public SetupPinRideFragment_ViewBinding(SetupPinRideFragment target, View source) {
    this.target = target;

    target.pickupView = Utils.findRequiredViewAsType(source, R.id.setup_ride_pickup, "field 'pickupView'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks the view is a
    // TextView and throws if it is not.
    view = Utils.findRequiredView(source, R.id.setup_ride_destination, "field 'destinationView' and method 'onClickDestination'");
    target.destinationView = Utils.castView(view, R.id.setup_ride_destination, "field 'destinationView'", TextView.class);
    destinationClickView = view;
    // The listener calls the constructor parameter, not the field, so it would keep reaching the
    // fragment after unbind clears this.target; that is why unbind must detach it.
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onClickDestination.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDestination();
      }
    });
    target.taxiIcon = Utils.findRequiredViewAsType(source, R.id.setup_ride_taxi_type_icon, "field 'taxiIcon'", ImageView.class);
    target.taxiName = Utils.findRequiredViewAsType(source, R.id.setup_ride_taxi_type_name, "field 'taxiName'", TextView.class);
    target.taxiDescription = Utils.findRequiredViewAsType(source, R.id.setup_ride_taxi_type_description, "field 'taxiDescription'", TextView.class);
    target.fareEstimate = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_estimate, "field 'fareEstimate'", TextView.class);
    target.fareEstimateLabel = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_estimate_label, "field 'fareEstimateLabel'", TextView.class);
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_promo_code, "field 'promoCode'", TextView.class);
    target.promoCodeLabel = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_promo_code_label, "field 'promoCodeLabel'", TextView.class);
    // Bound as a plain View with no type check, so any view class under this ID is accepted.
    target.paymentTypeSeparator = Utils.findRequiredView(source, R.id._separator_5, "field 'paymentTypeSeparator'");
    target.scheduleDate = Utils.findRequiredViewAsType(source, R.id.setup_ride_schedule_date, "field 'scheduleDate'", TextView.class);
    target.departmentAndUnitBackground = Utils.findRequiredView(source, R.id.setup_ride_department_unit_layout_background, "field 'departmentAndUnitBackground'");
    target.departmentAndUnitLayout = Utils.findRequiredViewAsType(source, R.id.setup_ride_department_unit_layout, "field 'departmentAndUnitLayout'", LinearLayout.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.setup_ride_department, "field 'department'", EditText.class);
    target.unitNumber = Utils.findRequiredViewAsType(source, R.id.setup_ride_unit_number, "field 'unitNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.setup_ride_submit, "field 'submitButton' and method 'onClickSubmit'");
    target.submitButton = Utils.castView(view, R.id.setup_ride_submit, "field 'submitButton'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.phoneNumberViewContainer = Utils.findRequiredView(source, R.id.telephone_container, "field 'phoneNumberViewContainer'");
    target.acceptTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.accept_terms_checkbox, "field 'acceptTermsCheckbox'", CheckBox.class);
    target.acceptTermsText = Utils.findRequiredViewAsType(source, R.id.accept_terms_text, "field 'acceptTermsText'", TextView.class);
    // Bound only for its click handler; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_promo_code_input, "method 'onClickCodeInput'");
    promoCodeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCodeInput();
      }
    });
    // Colors and the drawable are read once through the layout's context and stored on the
    // fragment; they are not views, so unbind leaves them in place.
    Context context = source.getContext();
    target.selectedColor = ContextCompat.getColor(context, R.color.theme_main_color);
    target.deselectedColor = ContextCompat.getColor(context, R.color.textColorPrimary);
    target.selectedCheckmark = ContextCompat.getDrawable(context, R.drawable.theme_default_card_checkmark);
  }

  /**
   * Taking and nulling this.target before anything else makes a second call throw
   * IllegalStateException instead of touching views again; subclasses that override this must call
   * it.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetupPinRideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor assigned, so the fragment holds no references to the
    // layout after unbinding.
    target.pickupView = null;
    target.destinationView = null;
    target.taxiIcon = null;
    target.taxiName = null;
    target.taxiDescription = null;
    target.fareEstimate = null;
    target.fareEstimateLabel = null;
    target.promoCode = null;
    target.promoCodeLabel = null;
    target.paymentTypeSeparator = null;
    target.scheduleDate = null;
    target.departmentAndUnitBackground = null;
    target.departmentAndUnitLayout = null;
    target.department = null;
    target.unitNumber = null;
    target.submitButton = null;
    target.bottomSheet = null;
    target.phoneNumberViewContainer = null;
    target.acceptTermsCheckbox = null;
    target.acceptTermsText = null;

    // Each click view is non-null here because the constructor either set it or threw; nulling it
    // afterwards drops the binding's last reference to that view.
    destinationClickView.setOnClickListener(null);
    destinationClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    promoCodeInputView.setOnClickListener(null);
    promoCodeInputView = null;
  }
}
