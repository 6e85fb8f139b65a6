/*
 * Connects a SetupRideFragment to the views of its inflated layout. The constructor looks up each
 * required view by ID, assigns it to a fragment field, attaches eight debounced click listeners
 * that forward to fragment handler methods, and copies two colors and a checkmark drawable from
 * resources. unbind clears all those view fields, detaches every listener, and can succeed only
 * once per binding. Build it on the UI thread after inflation; the fragment's handlers may run any
 * time between construction and unbind.
 */
package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SetupRideFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so that a repeated call is
   * rejected.
   */
  private SetupRideFragment target;

  /**
   * Each of these click-view fields exists so unbind can remove the listener set on that view,
   * independent of whether the fragment keeps its own reference.
   */
  private View destinationClickView;

  private View fareEstimateClickView;

  private View fareEstimateLabelClickView;

  private View paymentCardClickView;

  private View paymentCashClickView;

  private View fareInfoClickView;

  private View submitClickView;

  /**
   * The promo code input is bound only for its click, so this field is unbind's sole handle for
   * clearing its listener.
   */
  private View promoCodeInputView;

  /**
   * Any ID missing from source makes its lookup throw with the description string naming the field
   * or method, so an incomplete layout fails here rather than later.
   */
  @UiThread
  public SetupRideFragment_ViewBinding(SetupRideFragment target, View source) {
    this.target = target;

    target.pickupView = Utils.findRequiredViewAsType(source, R.id.setup_ride_pickup, "field 'pickupView'", TextView.class);
    View view;
    // For views that are both fields and click targets, one lookup is cast by castView, which
    // throws if the view is not the expected class, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.setup_ride_destination, "field 'destinationView' and method 'onClickDestination'");
    target.destinationView = Utils.castView(view, R.id.setup_ride_destination, "field 'destinationView'", TextView.class);
    destinationClickView = view;
    // The listener captures the constructor parameter, not the field, so it keeps calling the
    // fragment after this.target is cleared; unbind therefore removes it explicitly. Debouncing
    // filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDestination();
      }
    });
    target.taxiIcon = Utils.findRequiredViewAsType(source, R.id.setup_ride_taxi_type_icon, "field 'taxiIcon'", ImageView.class);
    target.taxiName = Utils.findRequiredViewAsType(source, R.id.setup_ride_taxi_type_name, "field 'taxiName'", TextView.class);
    target.taxiDescription = Utils.findRequiredViewAsType(source, R.id.setup_ride_taxi_type_description, "field 'taxiDescription'", TextView.class);
    // The fare amount and its label are separate click targets calling different handlers,
    // onFareTextClick and onFareEstimateTextClick, so taps on each can be treated differently.
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_estimate, "field 'fareEstimate' and method 'onFareTextClick'");
    target.fareEstimate = Utils.castView(view, R.id.setup_ride_fare_estimate, "field 'fareEstimate'", TextView.class);
    fareEstimateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFareTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_estimate_label, "field 'fareEstimateLabel' and method 'onFareEstimateTextClick'");
    target.fareEstimateLabel = Utils.castView(view, R.id.setup_ride_fare_estimate_label, "field 'fareEstimateLabel'", TextView.class);
    fareEstimateLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFareEstimateTextClick();
      }
    });
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_promo_code, "field 'promoCode'", TextView.class);
    target.promoCodeLabel = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_promo_code_label, "field 'promoCodeLabel'", TextView.class);
    // The card and cash payment views each get their own handler; the fragment decides what
    // selecting either one does.
    view = Utils.findRequiredView(source, R.id.setup_ride_payment_card, "field 'paymentCardView' and method 'onClickPaymentCard'");
    target.paymentCardView = Utils.castView(view, R.id.setup_ride_payment_card, "field 'paymentCardView'", TextView.class);
    paymentCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaymentCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_ride_payment_cash, "field 'paymentCashView' and method 'onClickCash'");
    target.paymentCashView = Utils.castView(view, R.id.setup_ride_payment_cash, "field 'paymentCashView'", TextView.class);
    paymentCashClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCash();
      }
    });
    target.favoriteDriver = Utils.findRequiredViewAsType(source, R.id.setup_ride_favorite_driver, "field 'favoriteDriver'", TextView.class);
    // Looked up as a plain View without a type check, so any view class under this ID is accepted;
    // the same holds for the other untyped lookups below.
    target.paymentTypeSeparator = Utils.findRequiredView(source, R.id._separator_5, "field 'paymentTypeSeparator'");
    target.scheduleDate = Utils.findRequiredViewAsType(source, R.id.setup_ride_schedule_date, "field 'scheduleDate'", TextView.class);
    target.departmentAndUnitBackground = Utils.findRequiredView(source, R.id.setup_ride_department_unit_layout_background, "field 'departmentAndUnitBackground'");
    target.departmentAndUnitLayout = Utils.findRequiredViewAsType(source, R.id.setup_ride_department_unit_layout, "field 'departmentAndUnitLayout'", LinearLayout.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.setup_ride_department, "field 'department'", EditText.class);
    target.unitNumber = Utils.findRequiredViewAsType(source, R.id.setup_ride_unit_number, "field 'unitNumber'", EditText.class);
    target.messageForDriverBackground = Utils.findRequiredView(source, R.id.setup_ride_message_for_driver_background, "field 'messageForDriverBackground'");
    target.messageForDriverLayout = Utils.findRequiredView(source, R.id.setup_ride_message_for_driver_layout, "field 'messageForDriverLayout'");
    target.messageForDriver = Utils.findRequiredViewAsType(source, R.id.setup_ride_message_for_driver, "field 'messageForDriver'", EditText.class);
    // Cast to ImageButton, unlike the TextView click targets above, so a layout supplying another
    // view class here throws during binding.
    view = Utils.findRequiredView(source, R.id.fare_info_button, "field 'fareInfoButton' and method 'onClickFareInfo'");
    target.fareInfoButton = Utils.castView(view, R.id.fare_info_button, "field 'fareInfoButton'", ImageButton.class);
    fareInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFareInfo();
      }
    });
    // A ConstraintLayout is required at this ID; the cast throws if the layout uses a different
    // container.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.setup_ride_submit, "field 'submitButton' and method 'onClickSubmit'");
    target.submitButton = Utils.castView(view, R.id.setup_ride_submit, "field 'submitButton'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.separator = Utils.findRequiredView(source, R.id._separator_4, "field 'separator'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // Bound only for onClickCodeInput; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_promo_code_input, "method 'onClickCodeInput'");
    promoCodeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCodeInput();
      }
    });
    // The two colors and the checkmark drawable are read once through the layout's context and
    // stored on the fragment; unbind does not clear them because they are not views.
    Context context = source.getContext();
    target.selectedColor = ContextCompat.getColor(context, R.color.theme_main_color);
    target.deselectedColor = ContextCompat.getColor(context, R.color.textColorPrimary);
    target.selectedCheckmark = ContextCompat.getDrawable(context, R.drawable.theme_default_card_checkmark);
  }

  /**
   * Reading then nulling this.target before any cleanup means a second call throws
   * IllegalStateException rather than acting on views that were already released; overriding
   * subclasses must call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetupRideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-six view fields the constructor assigned, so the fragment keeps no layout
    // references after unbinding.
    target.pickupView = null;
    target.destinationView = null;
    target.taxiIcon = null;
    target.taxiName = null;
    target.taxiDescription = null;
    target.fareEstimate = null;
    target.fareEstimateLabel = null;
    target.promoCode = null;
    target.promoCodeLabel = null;
    target.paymentCardView = null;
    target.paymentCashView = null;
    target.favoriteDriver = null;
    target.paymentTypeSeparator = null;
    target.scheduleDate = null;
    target.departmentAndUnitBackground = null;
    target.departmentAndUnitLayout = null;
    target.department = null;
    target.unitNumber = null;
    target.messageForDriverBackground = null;
    target.messageForDriverLayout = null;
    target.messageForDriver = null;
    target.fareInfoButton = null;
    target.constraintLayout = null;
    target.submitButton = null;
    target.separator = null;
    target.bottomSheet = null;

    // The constructor sets all eight click views or throws, so none is null here; each is detached
    // and then dropped so no listener can reach the fragment after unbinding.
    destinationClickView.setOnClickListener(null);
    destinationClickView = null;
    fareEstimateClickView.setOnClickListener(null);
    fareEstimateClickView = null;
    fareEstimateLabelClickView.setOnClickListener(null);
    fareEstimateLabelClickView = null;
    paymentCardClickView.setOnClickListener(null);
    paymentCardClickView = null;
    paymentCashClickView.setOnClickListener(null);
    paymentCashClickView = null;
    fareInfoClickView.setOnClickListener(null);
    fareInfoClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    promoCodeInputView.setOnClickListener(null);
    promoCodeInputView = null;
  }
}
