/*
 * Drives the ride setup screen: it shows pickup, destination, ride types, fare estimate, schedule
 * date, promo code, favorite driver and a cash-or-card payment choice, and turns the user's taps
 * into changes on viewModel and finally a placeOrder event. update() redraws the order-dependent
 * rows from orderContext and runs on resume and after each order context change. Saved payment
 * methods are fetched from the service on resume and when the service connects, and
 * setPaymentMethod keeps the card row, the held method and the payment type in step. Dialogs
 * opened here answer through the listener methods and are told apart by tag, such as the surge
 * check that makes the user type the surge cost. Resource booleans decide which rows show and
 * steer several payment branches.
 */
package com.dralelia.client.features.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.model.CityDetails;
import com.dralelia.api.model.PaymentProcessorType;
import com.dralelia.api.model.PaymentType;
import com.dralelia.api.model.ProductModel;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.payloads.PaymentMethod;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.FareInfoDialog;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.features.drivers.DriversFragment;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.main.model.RideTypesAdapter;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.payment.PaymentProcessor;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static com.dralelia.utils.Utils.addressString;
import static com.dralelia.utils.Utils.formatCurrency;
import static com.dralelia.utils.Utils.getFragmentListener;
import static com.dralelia.utils.Utils.getStateListColor;
import static com.dralelia.utils.Utils.getViewGlobalBottom;
import static com.dralelia.utils.Utils.tint;
import static com.dralelia.utils.Utils.value;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.stripToNull;

/**
 * Dialog results reach this fragment through the implemented listeners: onDialogInputSubmit and
 * onPositiveButtonClicked pick the action by the dialog's tag, and onRideTypeSelected receives
 * taps from the ride types list.
 */
public class NewSetupRideFragment extends BaseFragment implements TextInputDialog.Listener,ErrorDialogFragment.OnPositiveButtonClickedListener, ErrorDialogFragment.OnNegativeButtonClickedListener, RideTypesAdapter.OnRideTypeSelected {
    public static final String ARG_RIDE_ID = "ride_id";

    /**
     * Tag of the invalid promo code dialog; neither button callback here takes any action for it.
     */
    public static final String TAG_ERROR_PROMO_CODE = "tag_error_promo_code";
    /**
     * Tag of the code input dialog; onDialogInputSubmit sends its text to submitPromoCode.
     */
    public static final String TAG_PROMO_CODE = "tag_promo_code";
    /**
     * Results under this code carry the chosen products in the arg_selected_products extra, read
     * in onActivityResult.
     */
    private static final int SELECT_PRODUCTS_REQUEST_CODE = 123;
    /**
     * Used when the favorite driver row opens the drivers screen; the result carries the chosen
     * code in arg_referral_code.
     */
    private static final int ADD_FAVORITE_DRIVER_REQUEST_CODE = 200;
    /**
     * Set in onAttach and cleared in onDetach; onClickDestination checks it for null before use.
     */
    SearchLocationFragmentListener searchListener;

    /**
     * Tag of the surge dialog; its typed input goes to confirmSurge.
     */
    public static final String TAG_CONFIRM_SURGE = "tag_confirm_surge";
    /**
     * Tag of the balance-versus-promo warning; its positive button opens the promo code input.
     */
    public static final String TAG_CONFIRM_USE_PROMO = "tag_confirm_use_promo";
    /**
     * Tag of the no-card dialog shown by submitOrder; neither button callback acts on it here.
     */
    public static final String TAG_ADD_PAYMENT_METHOD = "tag_add_payment_method";


    public interface Listener {
        void onAddPaymentMethod();

        void onShowPaymentMethods(boolean show);
    }

    /**
     * Host callback used by onClickPaymentCard to ask for a new card; while it is null and no
     * method is saved, tapping the card row does nothing.
     */
    SetupRideFragment.Listener listener;

    @BindView(R.id.setup_ride_pickup) TextView pickupView;
    @BindView(R.id.setup_ride_destination) TextView destinationView;
    @BindView(R.id.setup_ride_payment_cash) TextView paymentCashView;
    @BindView(R.id.setup_ride_payment_card) TextView paymentCardView;
    @BindView(R.id.setup_ride_fare_estimate) TextView fareEstimate;
    @BindView(R.id.setup_ride_fare_estimate_label) TextView fareEstimateLabel;
    /**
     * The checkmark and the selected and deselected colours are applied by selectPaymentMethod to
     * mark the chosen payment row.
     */
    @BindDrawable(R.drawable.theme_default_card_checkmark) Drawable selectedCheckmark;
    @BindColor(R.color.theme_main_color) int selectedColor;
    @BindColor(R.color.textColorPrimary) int deselectedColor;
    @BindView(R.id.setup_ride_submit) Button submitButton;
    @BindView(R.id.ride_types) RecyclerView rideTypes;
    @BindView(R.id.selected_products) TextView selectedProducts;
    @BindView(R.id.offered_fee) TextView offeredFee;
    @BindView(R.id.setup_ride_schedule_date) TextView scheduleDate;
    @BindView(R.id.setup_ride_fare_promo_code) TextView promoCode;
    @BindView(R.id.setup_ride_fare_promo_code_label) TextView promoCodeLabel;
    @BindView(R.id._separator_5) View paymentTypeSeparator;
    @BindView(R.id.fare_info_button) ImageButton fareInfoButton;

    /**
     * Formats the scheduled ride date for either the schedule label or the submit button in
     * update().
     */
    @Inject @Named("date_time_format_short") DateFormat dateFormat;
    @Inject LoadingView loadingView;
    /**
     * Decides which fetched methods are default and valid, gives each method's type, name and
     * icon, and supplies the processor type that selectPaymentCard maps to a payment type.
     */
    @Inject PaymentProcessor paymentProcessor;

    /**
     * Method last passed to setPaymentMethod; null means the card row shows the add-card text and
     * onClickPaymentCard asks the host for a card.
     */
    private PaymentMethod paymentMethod;
    /**
     * Type of that method, or UNKNOWN when none is set.
     */
    private PaymentMethodType paymentMethodType;
    /**
     * Set when the card row is tapped with no saved method; the next fetch that yields a method of
     * known type clears it and selects the card.
     */
    private boolean addCardRequested;
    /**
     * Becomes true once a products result with a non-null list arrives in onActivityResult.
     */
    public boolean hasProducts = false;

    @BindView(R.id.setup_ride_department) EditText departmentView;
    @BindView(R.id.setup_ride_unit_number) EditText unitView;
    @BindView(R.id.setup_ride_message_for_driver) EditText messageForDriverView;
    @BindView(R.id.setup_ride_department_unit_layout) LinearLayout departmentAndUnitLayout;
    @BindView(R.id.setup_ride_message_for_driver_layout) View messageForDriverLayout;
    @BindView(R.id.add_products) Button addProducts;
    @BindView(R.id.setup_ride_favorite_driver) TextView favoriteDriver;
    @BindView(R.id.setup_ride_department_unit_layout_background) View departmentAndUnitBackground;
    @BindView(R.id.setup_ride_message_for_driver_background) View messageForDriverBackground;
    @BindView(R.id.bottom_sheet) View bottomSheet;
    @BindView(R.id.constraintLayout) ConstraintLayout constraintLayout;
    @BindView(R.id._separator_4) View separator;





    /**
     * Created in setRidesList and filled from orderContext's ride types; it reports taps back
     * through onRideTypeSelected.
     */
    RideTypesAdapter adapter;

    public static NewSetupRideFragment newInstance() {
        Bundle args = new Bundle();
        NewSetupRideFragment fragment = new NewSetupRideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchListener = getFragmentListener(this, SearchLocationFragmentListener.class);
        listener = getFragmentListener(this, SetupRideFragment.Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both lets the null checks in the click handlers skip host calls while the
        // fragment is detached.
        searchListener = null;
        listener = null;
    }

    /**
     * Set in onCreateView before the layout listener is added; updateMapPadding reads its state on
     * every layout change.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_ride, container, false);
        // Binding must come first: every @BindView, @BindColor and @BindDrawable field used below
        // is null until this call.
        ButterKnife.bind(this, view);

        tint(view, R.color.theme_main_color);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Starting expanded makes updateMapPadding reserve the sheet's height at the bottom of the
        // map from the first layout.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        // The message and department rows are only switched on here; with a flag off they keep
        // whatever visibility the layout gives them.
        if(getResources().getBoolean(R.bool.config_setup_ride_message_for_driver_enabled)){
            messageForDriverBackground.setVisibility(View.VISIBLE);
            messageForDriverLayout.setVisibility(View.VISIBLE);
        }
        if(getResources().getBoolean(R.bool.config_setup_ride_department_and_unit_enabled)){
            departmentAndUnitBackground.setVisibility(View.VISIBLE);
            departmentAndUnitLayout.setVisibility(View.VISIBLE);
        }


        // With both cash and card on, the cash row and separator are shown beside the card row;
        // with cash only, the card row and separator are hidden; with cash off, nothing here
        // changes these rows.
        if(getResources().getBoolean(R.bool.config_payment_cash_enabled) && getResources().getBoolean(R.bool.config_client_card_payment_enabled)) {
            paymentCashView.setVisibility(View.VISIBLE);
            paymentTypeSeparator.setVisibility(View.VISIBLE);
        }
        else if(getResources().getBoolean(R.bool.config_payment_cash_enabled) &&
                !getResources().getBoolean(R.bool.config_client_card_payment_enabled)) {
            paymentCashView.setVisibility(View.VISIBLE);
            paymentCardView.setVisibility(View.GONE);
            paymentTypeSeparator.setVisibility(View.GONE);
        }
        // When the drivers feature is on, the payment separator is shown whatever the branch above
        // did, and the row starts with any referrer code already on the order.
        if(getResources().getBoolean(R.bool.config_drivers_enabled)){
            favoriteDriver.setVisibility(View.VISIBLE);
            paymentTypeSeparator.setVisibility(View.VISIBLE);
            if(orderContext.getDriverReferrerCode() != null) {
                favoriteDriver.setText(orderContext.getDriverReferrerCode());
            }
            // Opens the drivers list in select mode; the chosen code returns through
            // onActivityResult under ADD_FAVORITE_DRIVER_REQUEST_CODE.
            favoriteDriver.setOnClickListener(e -> {
                Bundle location = new Bundle();
                location.putBoolean("arg_select_favorite_driver", true);
                Intent intent = ToolbarContentActivity.newIntent(getContext(), location, DriversFragment.class);
                startActivityForResult(intent, ADD_FAVORITE_DRIVER_REQUEST_CODE);
            });
        }
        else{
            favoriteDriver.setVisibility(View.GONE);
        }


        // With fare estimates turned off the fare rows are hidden here, and updateWithMinFare and
        // updateWithEstimate hide them again instead of drawing a fare.
        if(!getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
            fareEstimateLabel.setVisibility(View.GONE);
            fareEstimate.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            fareInfoButton.setVisibility(View.GONE);

        }

        // Products mode swaps the submit text here, though update() sets the submit text again on
        // every refresh.
        if(getResources().getBoolean(R.bool.config_has_products_list)){
            submitButton.setText(getResources().getString(R.string.setup_products_submit));
        }



        // Fills the ride types list from the current orderContext, so orderContext must already be
        // set when the view is created.
        setRidesList();

        // Recomputes map padding after every layout pass, using the root view's new bottom edge.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateMapPadding(bottom);
        });

        return view;
    }




    /**
     * Fallback fare: the ride type's minimum price adjusted by the current increase through
     * RideEstimate.baseCost. Nothing is drawn unless both a ride type and city details are set.
     */
    private void updateWithMinFare(){
        RideType rideType = orderContext.getRideType();
        CityDetails cityDetails = orderContext.getCityDetails();
        RideEstimate rideEstimate = orderContext.getRideEstimate();

        if(rideType != null && cityDetails != null) {
            double currentIncrease = RideEstimate.getIncrease(rideEstimate);
            double estimate = RideEstimate.baseCost(rideType.getMinimumPrice(), currentIncrease);
            // The hourly fee is added to the result of baseCost, so it is not passed through the
            // increase; it needs both the order's hourly flag and a fee on the ride type.
            if (orderContext != null && value(orderContext.getHasHourlyCharge()) && rideType.getHourlyFee() != null) {
                estimate += rideType.getHourlyFee();
            }

            if(!getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
                fareEstimateLabel.setVisibility(View.GONE);
                fareEstimate.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                fareInfoButton.setVisibility(View.GONE);
            } else {
                setFareEstimate(R.string.setup_ride_minimum_fare, estimate, currentIncrease, orderContext.getCurrency());
            }
        }
    }


    /**
     * Shows the label and the fare formatted in the order's currency. The info button is only made
     * visible here, never hidden. With increase 0 the text is just the formatted fare; with
     * increase 1.5 it is the fare_estimate_with_surge string filled with the formatted fare and
     * 1.5.
     */
    private void setFareEstimate(@StringRes int label, double fare, double increase, String currency) {
        fareEstimateLabel.setText(label);
        String address = formatCurrency(fare, currency);
        if(getResources().getBoolean(R.bool.has_fare_info)) {
            fareInfoButton.setVisibility(View.VISIBLE);
        }

        if (increase == 0) {
            fareEstimate.setText(address);

        } else {
            fareEstimate.setText(getString(R.string.fare_estimate_with_surge, address, increase));
        }
    }


    /**
     * Uses the estimate's total and surge percent; when the ride type, city details, estimate or
     * its total is missing it falls back to updateWithMinFare.
     */
    private void updateWithEstimate(RideEstimate rideEstimate) {
        RideType rideType = orderContext.getRideType();
        CityDetails cityDetails = orderContext.getCityDetails();

        if (rideType == null || cityDetails == null || rideEstimate == null||rideEstimate.getTotal() == null ) {
            updateWithMinFare();
        } else {
            double increase = rideEstimate.getSurgePercent();
            Double estimate = rideEstimate.getTotal();

            Timber.d("updateWithDistanceMatrix: using surge increase: %s, increase: %.2f",
                    increase, increase);

            if(!getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
                fareEstimateLabel.setVisibility(View.GONE);
                fareEstimate.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                fareInfoButton.setVisibility(View.GONE);
            } else{
                setFareEstimate(R.string.setup_ride_fare_estimate_label, estimate, increase, orderContext.getCurrency());
            }
        }
    }

    /**
     * Top padding is the global bottom of the destination view in both sheet states. Bottom
     * padding is the part of the root view below the expanded sheet's top, else 0: with bottom
     * 1800 and the sheet's top at 1200 it is 600.
     */
    private void updateMapPadding(int bottom) {
        int topPadding;
        int bottomPadding;
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            topPadding = getViewGlobalBottom(destinationView);
            bottomPadding = bottom - bottomSheet.getTop();
        } else {
            topPadding = getViewGlobalBottom(destinationView);
            bottomPadding = 0;
        }

        // Layout passes while the fragment is not resumed leave the map padding untouched.
        if (isResumed()) {
            // avoid spamming the setPadding method
            if (orderContext.getMapPaddingBottom() != bottomPadding
                    || orderContext.getMapPaddingTop() != topPadding) {
                viewModel.setMapPadding(topPadding, bottomPadding);
            }
        }
    }


    /**
     * Sets up the ride types list: layout manager, optional wrap-content height, a fresh adapter
     * with this fragment as its selection listener, and the current ride types. Each call replaces
     * the adapter.
     */
    public void setRidesList(){
        rideTypes.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(getResources().getBoolean(R.bool.config_has_ride_type_list_change)) {
            setRecyclerViewHeight();
        }
        adapter = new RideTypesAdapter(getActivity());
        rideTypes.setAdapter(adapter);
        adapter.setOnRideTypeSelected(this);
        updateSeekbar(orderContext);
    }

    /**
     * Makes the list take the height of its rows instead of the height given in the layout.
     */
    private void setRecyclerViewHeight(){
        ViewGroup.LayoutParams layoutParams = rideTypes.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rideTypes.setLayoutParams(layoutParams);
    }


    /**
     * Redraws the order-dependent rows from the given context. Several rows are shown but never
     * hidden here when their data goes away: the products and offered fee rows stay visible once
     * shown, and a blank promo code leaves the label's earlier text.
     */
    private void update(OrderContext orderContext) {

        pickupView.setText(addressString(orderContext.getPickup()));

        // With a known profile balance, the cash row shows the wallet text with that balance in
        // the order's currency.
        if(orderContext.getProfile() != null && orderContext.getProfile().getCurrentBalance() != null) {
            paymentCashView.setText(getResources().getString(R.string.wallet_text, formatCurrency(orderContext.getProfile().getCurrentBalance(), orderContext.getCurrency())));
        }


        // The destination row is hidden in pickup-only mode and in products mode.
        if(getResources().getBoolean(R.bool.config_has_only_pickup) == false &&
                getResources().getBoolean(R.bool.config_has_products_list) == false){
            destinationView.setVisibility(View.VISIBLE);
            destinationView.setText(addressString(orderContext.getDestination()));
        } else {
            destinationView.setVisibility(View.GONE);

        }


        if(orderContext.getProducts() != null && getResources().getBoolean(R.bool.config_has_products_list)){
            selectedProducts.setText(makeProductsString(orderContext.getProducts()));
            selectedProducts.setVisibility(View.VISIBLE);
        }

        // An offered fee of 0 counts as none.
        if(orderContext.getOfferedFee() != 0 && getResources().getBoolean(R.bool.config_has_products_list)){
            offeredFee.setText(getResources().getString(R.string.offered_fee_formatted_text, orderContext.getOfferedFee()));
            offeredFee.setVisibility(View.VISIBLE);
        }


        // A scheduled date goes onto the submit button or into its own label, chosen by config;
        // without one, the label is hidden and the submit text depends on
        // config_has_scheduled_ride_text_changed.
        if (orderContext.getScheduleRideDate() != null) {
            if(getResources().getBoolean(R.bool.config_schedule_ride_show_date_on_button_enabled)){
                scheduleDate.setVisibility(View.GONE);
                submitButton.setText(getString(R.string.button_schedule_for, dateFormat.format(orderContext.getScheduleRideDate())));
            }
            else{
                scheduleDate.setText(getString(R.string.scheduled_for, dateFormat.format(orderContext.getScheduleRideDate())));
                scheduleDate.setVisibility(View.VISIBLE);
                submitButton.setText(getResources().getString(R.string.setup_scheduled_ride_submit));
            }
        } else {
            scheduleDate.setVisibility(View.GONE);
            if(getResources().getBoolean(R.bool.config_has_scheduled_ride_text_changed)){
                submitButton.setText(getResources().getString(R.string.setup_taxi_submit));
            }
            else{
                submitButton.setText(getResources().getString(R.string.setup_ride_submit));
            }
        }


        CityDetails cityDetails = orderContext.getCityDetails();
        if (cityDetails != null && cityDetails.getRideType() != null) {
            RideType rideType = orderContext.getRideType();

        }

        if(isNotBlank(orderContext.getPromoCode())) {
            promoCodeLabel.setText(orderContext.getPromoCode());
        }

        // The fare rows are only refreshed when fare estimates are enabled.
        if(getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
            updateWithEstimate(orderContext.getRideEstimate());
        }


        // Cash and balance orders highlight the cash row. Other payment types highlight the card
        // row only once a saved method is held; otherwise the highlight stays as it was.
        if(orderContext.getPaymentType() == PaymentType.cash ||orderContext.getPaymentType() == PaymentType.balance ) {
            selectPaymentMethod(paymentCashView, paymentCardView);
        }
        else {
            if(paymentMethod != null) {
                selectPaymentMethod(paymentCardView, paymentCashView);
            }
        }
    }



    /**
     * Feeds the adapter the ride types offered to the user; with a null or empty list it returns
     * before touching the adapter.
     */
    private void updateSeekbar(OrderContext orderContext){
        RideType selectedType = orderContext.getRideType();
        List<RideType> options = orderContext.getRideTypesForUser();
        List<Integer> capacities = null;
        if (options == null || options.size() == 0) {
            return;
        }
        adapter.setRideTypes(options);
        capacities = new ArrayList<>(options.size());
        getStateListColor(getResources(), R.color.seekbar_label_color_selector);
    }



    /**
     * A fresh payment fetch starts before the redraw, and the held method is applied again so the
     * card row matches it while the fetch runs. When card payment is off, the payment type is then
     * forced to balance if the wallet is enabled, else to cash if cash is enabled, overriding what
     * update() chose.
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePaymentMethod();
        update(orderContext);
        if (paymentMethod != null) {
            setPaymentMethod(paymentMethod);
        }

        if(getResources().getBoolean(R.bool.config_client_card_payment_enabled) == false){
            if(getResources().getBoolean(R.bool.config_payment_wallet_enabled)) {
                selectPaymentMethod(paymentCardView, paymentCashView);
                viewModel.setPaymentType(PaymentType.balance);
            }
            else {
                if(getResources().getBoolean(R.bool.config_payment_cash_enabled)) {
                    selectPaymentMethod(paymentCardView, paymentCashView);
                    viewModel.setPaymentType(PaymentType.cash);
                }
            }
        }
    }

    /**
     * Redraws from the orderContext field after super has handled the change, not from the
     * argument.
     */
    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        update(this.orderContext);
    }

    // region Listeners

    @OnClick(R.id.add_products)
    public void onAddProducts(){
    }


    /**
     * Asks the host to start an address search, only while attached.
     */
    @OnClick(R.id.setup_ride_destination)
    public void onClickDestination() {
        if(searchListener != null) {
            searchListener.onSearchAddress(102);
        }
    }

    /**
     * Checks run in order: a required but missing destination stops the tap; then a positive surge
     * cost opens the surge confirmation; then a missing ride type shows a toast; only otherwise is
     * the order submitted.
     */
    @OnClick(R.id.setup_ride_submit)
    public void onClickSubmit() {


        RideEstimate rideEstimate = orderContext.getRideEstimate();

        if(getResources().getBoolean(R.bool.config_setup_ride_destination_recquired) && orderContext.getDestination() == null){
            if(getResources().getBoolean(R.bool.config_has_products_list)) {
                // In products mode the pickup is copied into the destination and this tap submits
                // nothing; the next tap passes this check.
                viewModel.setDestination(orderContext.getPickup());
            }else {
                Toast.makeText(getActivity(), "Please enter a destination to continue", Toast.LENGTH_LONG).show();
            }
        }

        else {

            if (rideEstimate != null && value(rideEstimate.getSurgeCost()) > 0) {
                showConfirmSurge(R.string.setup_ride_surge_confirm_message, value(rideEstimate.getSurgeCost()));
            } else {
                if (orderContext.getRideType() == null) {
                    Toast.makeText(getActivity(), "Please select a ride type to continue", Toast.LENGTH_LONG).show();
                } else {
                    submitOrder();
                }
            }
        }
    }

    /**
     * With balance enabled, a user set to pay with a non-zero balance is warned first, and the
     * promo input then opens only from the warning's positive button through
     * onPositiveButtonClicked.
     */
    @OnClick(R.id.setup_ride_fare_promo_code_label)
    public void onClickCodeInput() {
        boolean shouldContinue = true;
        if(getResources().getBoolean(R.bool.config_client_balance_enabled)) {
            Profile profile = orderContext.getProfile();
            boolean hasBalance = profile != null && value(profile.getCurrentBalance()) != 0;
            if (value(orderContext.useBlanaceForPayment()) && hasBalance) {
                shouldContinue = false;
                new ErrorDialogFragment.Builder(getContext())
                        .title(getString(R.string.alert_use_promo_code_instead_of_balance_title))
                        .message(getString(R.string.alert_use_promo_code_instead_of_balance_text))
                        .positive(getString(R.string.alert_use_promo_code_instead_of_balance_continue))
                        .negative(getString(R.string.alert_use_promo_code_instead_of_balance_cancel))
                        .show(getChildFragmentManager(), TAG_CONFIRM_USE_PROMO);
            }
        }
        if (shouldContinue) {
            showPromoCodeInputDialog();
        }
    }

    /**
     * With no saved method the host is asked to add a card, and addCardRequested lets the next
     * successful fetch select it; with a method the card is selected at once.
     */
    @OnClick(R.id.setup_ride_payment_card)
    public void onClickPaymentCard() {
        if(paymentMethod == null && listener != null) {
            addCardRequested = true;
            listener.onAddPaymentMethod();
            return;
        }
        if (paymentMethod != null) {
            selectPaymentCard();
        }
    }

    /**
     * Highlights the cash row and records balance when the wallet is enabled, cash otherwise.
     */
    @OnClick(R.id.setup_ride_payment_cash)
    public void onClickCash() {
        selectPaymentMethod(paymentCashView, paymentCardView);

        if(getResources().getBoolean(R.bool.config_payment_wallet_enabled)) {
            viewModel.setPaymentType(PaymentType.balance);
        }
        else {
            viewModel.setPaymentType(PaymentType.cash);
        }
    }

    /**
     * From the icon and the label, the fare info dialog needs both has_fare_info and
     * should_show_fare_info_dialog.
     */
    @OnClick(R.id.fare_info_button)
    public void onClickFareInfo(){
        if(getResources().getBoolean(R.bool.has_fare_info)){
            if(getResources().getBoolean(R.bool.should_show_fare_info_dialog)) {
                FareInfoDialog dialog = new FareInfoDialog(getActivity());
                dialog.show();
            }
        }
    }

    @OnClick(R.id.setup_ride_fare_estimate_label)
    public void onFareTextClick(){
        if(getResources().getBoolean(R.bool.has_fare_info)){
            if(getResources().getBoolean(R.bool.should_show_fare_info_dialog)) {
                FareInfoDialog dialog = new FareInfoDialog(getActivity());
                dialog.show();
            }
        }
    }

    /**
     * Tapping the fare value itself needs only has_fare_info.
     */
    @OnClick(R.id.setup_ride_fare_estimate)
    public void onFareEstimateTextClick(){
        if(getResources().getBoolean(R.bool.has_fare_info)){
            FareInfoDialog dialog = new FareInfoDialog(getActivity());
            dialog.show();
        }
    }
    // endregion

    // region Model

    private void showConfirmSurge(@StringRes int message, double surge) {
        // The message is formatted with the surge cost; confirmSurge checks the typed answer
        // against it.
        new TextInputDialog.Builder(getContext())
                .title(R.string.setup_ride_surge_confirm_title)
                .message(getString(message, surge))
                .hint(R.string.setup_ride_surge_confirm_hint)
                .submitTitle(R.string.setup_ride_surge_confirm_submit)
                .show(getChildFragmentManager(), TAG_CONFIRM_SURGE);
    }

    /**
     * A braintree order whose card row still reads "Add Card" has no usable card, so a dialog is
     * shown and nothing is submitted. This compares the displayed text with the add-card string.
     */
    private void submitOrder() {
        // The dialog needs all three conditions: a braintree payment type, card payments enabled
        // and the card row still reading the add-card text.
        if (viewModel.getPaymentType() == PaymentType.braintree &&
                getResources().getBoolean(R.bool.config_client_card_payment_enabled) &&
                paymentCardView.getText().toString().equalsIgnoreCase(getString(R.string.setup_ride_add_card))) {
            new ErrorDialogFragment.Builder(getActivity())
                    .title(getString(R.string.no_payment_error))
                    .message(getString(R.string.no_payment_error_message))
                    .positive(getString(R.string.check_referral_code_empty_continue))
                    .negative(getString(R.string.payment_method_delete_alert_cancel))
                    .show(getChildFragmentManager(), TAG_ADD_PAYMENT_METHOD);
        } else {
            // Blank fields are stored as null and surrounding spaces are removed, so " 4B "
            // becomes "4B". All three are written to viewModel before the placeOrder event is
            // submitted.
            viewModel.setMessageForDriver(stripToNull(messageForDriverView.getText().toString()));
            viewModel.setDepartment(stripToNull(departmentView.getText().toString()));
            viewModel.setUnitNumber(stripToNull(unitView.getText().toString()));
            viewModel.submitEvent(OrderEvent.placeOrder);
        }
    }


    /**
     * Fetches payment methods once the service is available, since updatePaymentMethod returns at
     * once without it.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        updatePaymentMethod();
    }

    /**
     * Fetches saved methods on an io thread and applies the result on the main thread.
     */
    private void updatePaymentMethod() {
        if (serviceHelper.getService() == null) {
            return;
        }
        bind(serviceHelper.getService().fetchPaymentMethods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // From a non-empty list, the first method that is both default and valid wins;
                    // otherwise the first in the list is used if valid, else none. For [A invalid,
                    // B default and valid] B is chosen; for [A valid, B not default] A; for [A
                    // invalid and not default] the card row falls back to add-card.
                    if (response.isSuccessful() && response.getPayload() != null && response.getPayload().size() > 0) {
                        boolean defaultFound = false;
                        for (PaymentMethod paymentMethod: response.getPayload()) {
                            if (paymentProcessor.isDefault(paymentMethod)) {
                                if (paymentProcessor.isValid(paymentMethod)) {
                                    setPaymentMethod(paymentMethod);
                                    defaultFound = true;
                                    break;
                                }
                            }
                        }

                        // This reads a flag set by the loop above, not the field, which may still
                        // hold a method set before this fetch.
                        if (!defaultFound) {
                            PaymentMethod paymentMethod = response.getPayload().get(0);
                            if (paymentProcessor.isValid(paymentMethod)) {
                                setPaymentMethod(paymentMethod);
                            } else {
                                setPaymentMethod(null);
                            }
                        }

                        // A card requested from the card row is selected automatically once a
                        // method of known type arrives.
                        if (addCardRequested && paymentMethodType != PaymentMethodType.UNKNOWN) {
                            addCardRequested = false;
                            selectPaymentCard();
                        }
                    } else if(getResources().getBoolean(R.bool.config_payment_cash_enabled) && getResources().getBoolean(R.bool.config_client_card_payment_enabled) == false) {
                        selectPaymentMethod(paymentCardView, paymentCashView);
                        if(getResources().getBoolean(R.bool.config_payment_wallet_enabled)) {
                            viewModel.setPaymentType(PaymentType.balance);
                        }
                        else {
                            viewModel.setPaymentType(PaymentType.cash);
                        }
                    } else {
                        // Any other empty or failed response clears the method.
                        setPaymentMethod(null);
                    }

                }, e -> {
                    // A failed fetch also clears the method, so the card row shows the add-card
                    // text.
                    Timber.e(e, "failed to get payment methods");
                    setPaymentMethod(null);
                }));
    }


    /**
     * Applies a method to the card row and keeps paymentMethod and paymentMethodType in step. The
     * field is assigned last, so code run from here still sees the previous method. A method is
     * auto-selected, and a null method switches to braintree, only when cash is enabled and the
     * current type is neither cash nor balance.
     */
    private void setPaymentMethod(PaymentMethod paymentMethod) {

        paymentMethodType = PaymentMethodType.UNKNOWN;
        if (paymentMethod != null) {
            paymentMethodType = paymentProcessor.getPaymentMethodType(paymentMethod);


            // Relative compound drawables come as start, top, end, bottom; only the start icon is
            // replaced, so the selection checkmark in the end slot survives.
            Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative(paymentCardView);
            paymentCardView.setText(paymentProcessor.getDisplayName(paymentMethod, true));


            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentCardView,
                    ContextCompat.getDrawable(getContext(), paymentProcessor.getIconResId(paymentMethod)),
                    drawables[1],
                    drawables[2],
                    drawables[3]);

            if(getResources().getBoolean(R.bool.config_payment_cash_enabled)
                    && viewModel.getPaymentType() != PaymentType.cash && viewModel.getPaymentType() != PaymentType.balance) {
                selectPaymentCard();
            }

        } else {
            Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative(paymentCardView);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentCardView, null, drawables[1], drawables[2], drawables[3]);
            // This is the text submitOrder compares against to detect a missing card.
            paymentCardView.setText(R.string.setup_ride_add_card);
            if(getResources().getBoolean(R.bool.config_payment_cash_enabled)
                    && viewModel.getPaymentType() != PaymentType.cash && viewModel.getPaymentType() != PaymentType.balance) {
                // With no method the card row is still highlighted and braintree recorded, which
                // submitOrder then meets through the add-card text.
                selectPaymentMethod(paymentCardView, paymentCashView);
                viewModel.setPaymentType(PaymentType.braintree);
            }
        }
        this.paymentMethod = paymentMethod;
    }


    /**
     * Maps the processor type to the payment type of the same name; any other processor type
     * leaves the payment type unchanged.
     */
    private void selectPaymentCard() {
        selectPaymentMethod(paymentCardView, paymentCashView);
        if(paymentProcessor.getProcessorType() == PaymentProcessorType.hyperpay){
            viewModel.setPaymentType(PaymentType.hyperpay);
        }
        else if(paymentProcessor.getProcessorType() == PaymentProcessorType.braintree){
            viewModel.setPaymentType(PaymentType.braintree);
        }

        else if(paymentProcessor.getProcessorType() == PaymentProcessorType.cash){
            viewModel.setPaymentType(PaymentType.cash);
        }
        else if(paymentProcessor.getProcessorType() == PaymentProcessorType.balance){
            viewModel.setPaymentType(PaymentType.balance);
        }
    }


    /**
     * Restyles both rows only when cash payment is enabled; otherwise the rows keep their current
     * styling.
     */
    private void selectPaymentMethod(TextView selected, TextView notSelected) {
        if(getResources().getBoolean(R.bool.config_payment_cash_enabled)) {
            selected.setTextColor(selectedColor);
            selected.setTypeface(null, Typeface.BOLD);
            setSelectedDrawable(selected, selectedCheckmark);

            notSelected.setTextColor(deselectedColor);
            notSelected.setTypeface(null, Typeface.NORMAL);
            setSelectedDrawable(notSelected, null);
        }
    }

    /**
     * Replaces only the end drawable, keeping the start icon that setPaymentMethod sets.
     */
    private void setSelectedDrawable(TextView textView, Drawable drawable) {
        Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative(textView);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, drawables[0], drawables[1],
                drawable, drawables[3]);
    }

    @Override
    public void onRideTypeSelected(RideType rideType) {
        viewModel.setRideType(rideType);
    }


    private void showPromoCodeInputDialog() {
        new TextInputDialog.Builder(getContext())
                .title(R.string.promo_code_title)
                .message(R.string.promo_code_message)
                .hint(R.string.promo_code_input_hint)
                .submitTitle(R.string.promo_code_submit)
                .show(getChildFragmentManager(), TAG_PROMO_CODE);
    }

    /**
     * Shows the loading view, then checks the code on an io thread. A true answer stores the code
     * and false shows the generic invalid message. A JomApiException shows its own error text, or
     * the generic one when it has none; other errors are only logged. The loading view is hidden
     * on every path.
     */
    private void submitPromoCode(String code) {
        loadingView.show();
        bind(serviceHelper.getService()
                .checkPromoCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(valid -> {
                    String errorMessage = getString(R.string.promo_code_error_invalid_message);
                    validatePromoCodeResponse(code, valid, errorMessage);
                    loadingView.hide();
                }, e -> {
                    if (e instanceof JomApiException) {
                        String errorMessage = ((JomApiException) e).error;
                        if (errorMessage == null) { errorMessage = this.getString(R.string.promo_code_error_invalid_message); }
                        validatePromoCodeResponse(code, false, errorMessage);
                    }

                    Timber.e(e, "failed to verify promo code: %s", promoCode);
                    loadingView.hide();
                }));
    }

    /**
     * Only a valid code reaches viewModel; an invalid one leaves the current promo code as it is.
     */
    private void validatePromoCodeResponse(String code, Boolean valid, String errorMessage) {
        if (valid) {
            viewModel.setPromoCode(code);
        } else {
            new ErrorDialogFragment.Builder(getContext())
                    .title(getString(R.string.promo_code_error_title))
                    .message(errorMessage)
                    .show(getChildFragmentManager(), TAG_ERROR_PROMO_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECT_PRODUCTS_REQUEST_CODE:
                    ArrayList<ProductModel> items = data.getParcelableArrayListExtra("arg_selected_products");
                    // A null list shows a toast and leaves hasProducts and the order's products
                    // unchanged.
                    if(items!=null){
                        hasProducts = true;
                        viewModel.setProducts(items);
                    }else{
                        Toast.makeText(getActivity(), "Please add Products to proceed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADD_FAVORITE_DRIVER_REQUEST_CODE:
                    String referralCode = data.getStringExtra("arg_referral_code");
                    // The code is shown on the row and stored on the order only when the result
                    // carries one.
                    if(referralCode != null){
                        favoriteDriver.setText(referralCode);
                        viewModel.setDriverReferrerCode(referralCode);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Joins name:quantity pairs with commas and no trailing comma: items Apples with quantity 2
     * and Milk with quantity 1 give "Apples:2,Milk:1", and an empty list gives an empty string.
     */
    public String makeProductsString(ArrayList<ProductModel> items){
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i< items.size(); i++){
            stringBuilder.append(items.get(i).getName()).append(":").append(items.get(i).getQuantity());
            if(i<items.size()-1){
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    // endregion

    @Override
    public boolean onBackPressed() {
        // Back is always consumed; the event sent depends on whether products mode is on.
        if(!getResources().getBoolean(R.bool.config_has_products_list)){
            viewModel.submitEvent(OrderEvent.setupOrder);
            return true;
        }
        else{
            viewModel.submitEvent(OrderEvent.addProducts);
            return true;
        }
    }

    @Override
    public void onNegativeButtonClicked(ErrorDialogFragment dialog) {

    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment dialog) {
        // Only the balance-versus-promo warning acts on a positive answer; other tags, such as the
        // no-card dialog, do nothing here.
        if (StringUtils.equals(dialog.getTag(), TAG_CONFIRM_USE_PROMO)) {
            showPromoCodeInputDialog();
        }
    }

    @Override
    public void onDialogInputSubmit(String tag, String input) {
        // stripToEmpty turns a null tag into an empty string, which matches no case, so the string
        // switch cannot throw on null; unknown tags are ignored.
        switch (StringUtils.stripToEmpty(tag)) {
            case TAG_CONFIRM_SURGE:
                confirmSurge(input);
                break;
            case TAG_PROMO_CODE:
                submitPromoCode(input);
                break;
        }
    }

    // the user confirms a surge by typing the surge cost exactly as shown
    private void confirmSurge(String input) {
        // The answer must equal the cost with two decimals and a dot: for 12.5 only "12.50" is
        // accepted, while "12.5" reopens the dialog with the try-again message. Locale.US fixes
        // the dot whatever the device locale. With a cost of 0 any input submits.
        double costToConfirm = value(orderContext.getRideEstimate().getSurgeCost());
        if (!StringUtils.equals(input, String.format(Locale.US, "%.2f", costToConfirm)) && costToConfirm != 0) {
            showConfirmSurge(R.string.setup_ride_surge_confirm_message_try_again, costToConfirm);
        } else {
            submitOrder();
        }
    }



}
