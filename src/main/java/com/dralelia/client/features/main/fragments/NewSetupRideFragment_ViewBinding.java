/*
 * Binds NewSetupRideFragment to its ride-setup layout: pickup and destination, fare estimate,
 * promo code, products, payment type, schedule, department and unit, driver message, the ride-type
 * list and the submit button. Nine views get debounced click listeners that forward to fragment
 * handlers, and the binding keeps each of those views in its own field so unbind can detach them.
 * The promo code input is bound only for its click and has no fragment field. After the views, two
 * colors and a checkmark drawable are resolved from the source view's context. unbind may run
 * once; it nulls every view field and removes all nine listeners.
 */
package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class NewSetupRideFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check there turns a second unbind into an IllegalStateException.
   */
  private NewSetupRideFragment target;

  /**
   * The click-view fields mirror the views that get listeners, and they outlive the fragment's own
   * fields during unbind so the listeners can still be removed.
   */
  private View destinationClick;

  private View fareEstimateClick;

  private View fareEstimateLabelClick;

  private View addProductsClick;

  private View paymentCardClick;

  private View paymentCashClick;

  private View fareInfoClick;

  private View submitClick;

  private View promoCodeInputClick;

  /**
   * Must run on the UI thread after the layout is inflated; source is the root that each id is
   * searched under.
   */
  @UiThread
  public NewSetupRideFragment_ViewBinding(final NewSetupRideFragment target, View source) {
    this.target = target;

    View view;
    target.pickupView = Utils.findRequiredViewAsType(source, R.id.setup_ride_pickup, "field 'pickupView'", TextView.class);
    // When a view is both a field and a click target, it is fetched once, cast to the field type
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.setup_ride_destination, "field 'destinationView' and method 'onClickDestination'");
    target.destinationView = Utils.castView(view, R.id.setup_ride_destination, "field 'destinationView'", TextView.class);
    destinationClick = view;
    // Debouncing drops a rapid second click, so a fast double tap on the destination calls
    // onClickDestination once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDestination();
      }
    });
    // The fare value and its label are separate click targets wired to different handlers,
    // onFareTextClick and onFareEstimateTextClick.
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_estimate, "field 'fareEstimate' and method 'onFareTextClick'");
    target.fareEstimate = Utils.castView(view, R.id.setup_ride_fare_estimate, "field 'fareEstimate'", TextView.class);
    fareEstimateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFareTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_estimate_label, "field 'fareEstimateLabel' and method 'onFareEstimateTextClick'");
    target.fareEstimateLabel = Utils.castView(view, R.id.setup_ride_fare_estimate_label, "field 'fareEstimateLabel'", TextView.class);
    fareEstimateLabelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFareEstimateTextClick();
      }
    });
    // The promo code views only display text here; the clickable promo input is wired further
    // down.
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_promo_code, "field 'promoCode'", TextView.class);
    target.promoCodeLabel = Utils.findRequiredViewAsType(source, R.id.setup_ride_fare_promo_code_label, "field 'promoCodeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_products, "field 'addProducts' and method 'onAddProducts'");
    target.addProducts = Utils.castView(view, R.id.add_products, "field 'addProducts'", Button.class);
    addProductsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddProducts();
      }
    });
    // The card and cash views each get their own handler, onClickPaymentCard and onClickCash.
    view = Utils.findRequiredView(source, R.id.setup_ride_payment_card, "field 'paymentCardView' and method 'onClickPaymentCard'");
    target.paymentCardView = Utils.castView(view, R.id.setup_ride_payment_card, "field 'paymentCardView'", TextView.class);
    paymentCardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaymentCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_ride_payment_cash, "field 'paymentCashView' and method 'onClickCash'");
    target.paymentCashView = Utils.castView(view, R.id.setup_ride_payment_cash, "field 'paymentCashView'", TextView.class);
    paymentCashClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCash();
      }
    });
    // Favorite driver, selected products, offered fee and schedule date are TextViews with no
    // click handlers here.
    target.favoriteDriver = Utils.findRequiredViewAsType(source, R.id.setup_ride_favorite_driver, "field 'favoriteDriver'", TextView.class);
    // Separators and background views are stored as plain Views with no cast, so any view type is
    // accepted at those ids.
    target.paymentTypeSeparator = Utils.findRequiredView(source, R.id._separator_5, "field 'paymentTypeSeparator'");
    target.selectedProducts = Utils.findRequiredViewAsType(source, R.id.selected_products, "field 'selectedProducts'", TextView.class);
    target.offeredFee = Utils.findRequiredViewAsType(source, R.id.offered_fee, "field 'offeredFee'", TextView.class);
    target.scheduleDate = Utils.findRequiredViewAsType(source, R.id.setup_ride_schedule_date, "field 'scheduleDate'", TextView.class);
    target.departmentAndUnitBackground = Utils.findRequiredView(source, R.id.setup_ride_department_unit_layout_background, "field 'departmentAndUnitBackground'");
    target.departmentAndUnitLayout = Utils.findRequiredViewAsType(source, R.id.setup_ride_department_unit_layout, "field 'departmentAndUnitLayout'", LinearLayout.class);
    // Department, unit and driver message are bound as EditText, so a layout with another widget
    // type at these ids fails at bind time.
    target.departmentView = Utils.findRequiredViewAsType(source, R.id.setup_ride_department, "field 'departmentView'", EditText.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.setup_ride_unit_number, "field 'unitView'", EditText.class);
    target.messageForDriverBackground = Utils.findRequiredView(source, R.id.setup_ride_message_for_driver_background, "field 'messageForDriverBackground'");
    target.messageForDriverLayout = Utils.findRequiredView(source, R.id.setup_ride_message_for_driver_layout, "field 'messageForDriverLayout'");
    target.messageForDriverView = Utils.findRequiredViewAsType(source, R.id.setup_ride_message_for_driver, "field 'messageForDriverView'", EditText.class);
    // fareInfoButton is an ImageButton, so the cast fails if the layout puts a different view type
    // at that id.
    view = Utils.findRequiredView(source, R.id.fare_info_button, "field 'fareInfoButton' and method 'onClickFareInfo'");
    target.fareInfoButton = Utils.castView(view, R.id.fare_info_button, "field 'fareInfoButton'", ImageButton.class);
    fareInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFareInfo();
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    // Submit is a Button that calls onClickSubmit, and as with the other views the debouncer
    // absorbs fast repeated taps.
    view = Utils.findRequiredView(source, R.id.setup_ride_submit, "field 'submitButton' and method 'onClickSubmit'");
    target.submitButton = Utils.castView(view, R.id.setup_ride_submit, "field 'submitButton'", Button.class);
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.separator = Utils.findRequiredView(source, R.id._separator_4, "field 'separator'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // The ride-type list is bound as a RecyclerView; no adapter is set here.
    target.rideTypes = Utils.findRequiredViewAsType(source, R.id.ride_types, "field 'rideTypes'", RecyclerView.class);
    // Bound only for its click, with no fragment field, so unbind detaches its listener but has no
    // field to null.
    view = Utils.findRequiredView(source, R.id.setup_ride_fare_promo_code_input, "method 'onClickCodeInput'");
    promoCodeInputClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCodeInput();
      }
    });

    // The colors and the drawable come from the bound view's context, so its theme decides them;
    // they are read once per binding.
    Context context = source.getContext();
    target.selectedColor = ContextCompat.getColor(context, R.color.theme_main_color);
    target.deselectedColor = ContextCompat.getColor(context, R.color.textColorPrimary);
    target.selectedCheckmark = ContextCompat.getDrawable(context, R.drawable.theme_default_card_checkmark);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSetupRideFragment target = this.target;
    // The check comes before anything is cleared, so a repeated call throws without changing any
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are nulled; the color ints and the checkmark drawable stay on the
    // fragment.
    target.pickupView = null;
    target.destinationView = null;
    target.fareEstimate = null;
    target.fareEstimateLabel = null;
    target.promoCode = null;
    target.promoCodeLabel = null;
    target.addProducts = null;
    target.paymentCardView = null;
    target.paymentCashView = null;
    target.favoriteDriver = null;
    target.paymentTypeSeparator = null;
    target.selectedProducts = null;
    target.offeredFee = null;
    target.scheduleDate = null;
    target.departmentAndUnitBackground = null;
    target.departmentAndUnitLayout = null;
    target.departmentView = null;
    target.unitView = null;
    target.messageForDriverBackground = null;
    target.messageForDriverLayout = null;
    target.messageForDriverView = null;
    target.fareInfoButton = null;
    target.constraintLayout = null;
    target.submitButton = null;
    target.separator = null;
    target.bottomSheet = null;
    target.rideTypes = null;

    // Listeners are removed through the binding's own copies because the fragment fields were
    // nulled above, and this drops the views' references to the fragment.
    destinationClick.setOnClickListener(null);
    destinationClick = null;
    fareEstimateClick.setOnClickListener(null);
    fareEstimateClick = null;
    fareEstimateLabelClick.setOnClickListener(null);
    fareEstimateLabelClick = null;
    addProductsClick.setOnClickListener(null);
    addProductsClick = null;
    paymentCardClick.setOnClickListener(null);
    paymentCardClick = null;
    paymentCashClick.setOnClickListener(null);
    paymentCashClick = null;
    fareInfoClick.setOnClickListener(null);
    fareInfoClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
    promoCodeInputClick.setOnClickListener(null);
    promoCodeInputClick = null;
  }
}
