/*
 * Drives the ride setup bottom sheet. It shows pickup, destination, ride type, fare, payment
 * choice and schedule from the order context, collects optional notes, and submits the order
 * through the view model. Each refresh runs through update, which onOrderContextChanged and
 * onResume call; the fare text comes from updateWithEstimate or updateWithMinFare. Payment methods
 * are fetched asynchronously in updatePaymentMethod, on resume and again when the service
 * connects, and setPaymentMethod applies the result to the card row and the paymentMethod field.
 * Promo code, surge confirmation and missing-card prompts are dialogs tagged with the TAG_
 * constants, and their answers come back through onDialogInputSubmit and onPositiveButtonClicked.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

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
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.payment.PaymentProcessor;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Receives text dialog submissions and error dialog button clicks for the dialogs it shows on its
 * child fragment manager.
 */
public class SetupRideFragment extends BaseFragment implements
        TextInputDialog.Listener,
        ErrorDialogFragment.OnPositiveButtonClickedListener,
        ErrorDialogFragment.OnNegativeButtonClickedListener {

    /**
     * Dialog tags: the same constant is passed to show and checked when the answer returns, so a
     * renamed tag must match on both sides.
     */
    public static final String TAG_CONFIRM_SURGE = "tag_confirm_surge";
    public static final String TAG_PROMO_CODE = "tag_promo_code";
    public static final String TAG_CONFIRM_USE_PROMO = "tag_confirm_use_promo";
    public static final String TAG_ERROR_PROMO_CODE = "tag_error_promo_code";
    public static final String TAG_ADD_PAYMENT_METHOD = "tag_add_payment_method";
    public static final String ARG_RIDE_ID = "ride_id";
    /**
     * Request code for the favorite driver picker started in onCreateView; onActivityResult only
     * handles results that carry this code.
     */
    private static final int ADD_FAVORITE_DRIVER_REQUEST_CODE = 200;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static SetupRideFragment newInstance() {

        Bundle args = new Bundle();

        SetupRideFragment fragment = new SetupRideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Host callbacks are resolved in onAttach and cleared in onDetach; every use checks them for
     * null first.
     */
    Listener listener;
    SearchLocationFragmentListener searchListener;

    @BindView(R.id.setup_ride_pickup)
    TextView pickupView;
    @BindView(R.id.setup_ride_destination)
    TextView destinationView;

    @BindView(R.id.setup_ride_payment_cash)
    TextView paymentCashView;
    @BindView(R.id.setup_ride_payment_card)
    TextView paymentCardView;

    @BindView(R.id.setup_ride_fare_promo_code_label)
    TextView promoCodeLabel;

    @BindView(R.id.setup_ride_favorite_driver)
    TextView favoriteDriver;
    @BindView(R.id._separator_5)
    View paymentTypeSeparator;

    @BindView(R.id.setup_ride_fare_estimate_label)
    TextView fareEstimateLabel;

    @BindView(R.id.setup_ride_fare_estimate)
    TextView fareEstimate;
    @BindView(R.id._separator_4)
    View separator;
    @BindView(R.id.setup_ride_fare_promo_code)
    TextView promoCode;

    @BindView(R.id.setup_ride_schedule_date)
    TextView scheduleDate;

    @BindView(R.id.setup_ride_taxi_type_icon)
    ImageView taxiIcon;
    @BindView(R.id.setup_ride_taxi_type_name)
    TextView taxiName;
    @BindView(R.id.setup_ride_taxi_type_description)
    TextView taxiDescription;

    @BindView(R.id.setup_ride_submit)
    Button submitButton;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    /**
     * Set in onCreateView before the layout listener is registered, because updateMapPadding reads
     * its state on every layout pass.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.setup_ride_message_for_driver)
    EditText messageForDriver;

    @BindView(R.id.setup_ride_message_for_driver_background)
    View messageForDriverBackground;

    @BindView(R.id.setup_ride_message_for_driver_layout)
    View messageForDriverLayout;

    @BindView(R.id.setup_ride_department)
    EditText department;

    @BindView(R.id.setup_ride_unit_number)
    EditText unitNumber;

    @BindView(R.id.setup_ride_department_unit_layout_background)
    View departmentAndUnitBackground;

    @BindView(R.id.setup_ride_department_unit_layout)
    LinearLayout departmentAndUnitLayout;

    @BindView(R.id.fare_info_button)
    ImageButton fareInfoButton;

    @Inject
    @Named("date_time_format_short")
    DateFormat dateFormat;
    @Inject
    LoadingView loadingView;

    @Inject
    PaymentProcessor paymentProcessor;

    @BindDrawable(R.drawable.theme_default_card_checkmark)
    Drawable selectedCheckmark;

    @BindColor(R.color.theme_main_color)
    int selectedColor;

    @BindColor(R.color.textColorPrimary)
    int deselectedColor;

    /**
     * The last method applied by setPaymentMethod. Null means no card: the card row then shows the
     * add-card text, and a tap starts the add-payment flow.
     */
    private PaymentMethod paymentMethod;
    /**
     * UNKNOWN when no method is set; checked together with addCardRequested to decide whether a
     * card that was just added can be selected.
     */
    private PaymentMethodType paymentMethodType;

    /**
     * Set when the card row is tapped while no method is held, so the next successful fetch in
     * updatePaymentMethod selects the card once; that fetch also clears it.
     */
    private boolean addCardRequested;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners come from Utils.getFragmentListener, so either may be absent; callers
        // test for null.
        searchListener = Utils.getFragmentListener(this, SearchLocationFragmentListener.class);
        listener = Utils.getFragmentListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so later clicks reach no host.
        searchListener = null;
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_ride, container, false);
        // Views must be bound here before any of the config-driven visibility changes below touch
        // them.
        ButterKnife.bind(this, view);
        Utils.tint(view, R.color.theme_main_color);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts expanded, which selects the expanded branch in updateMapPadding.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Optional rows are only made visible here and never hidden, so with a flag off they keep
        // whatever visibility the layout gives them.
        if (getResources().getBoolean(R.bool.config_setup_ride_message_for_driver_enabled)) {
            messageForDriverBackground.setVisibility(View.VISIBLE);
            messageForDriverLayout.setVisibility(View.VISIBLE);
        }

        if (getResources().getBoolean(R.bool.config_setup_ride_department_and_unit_enabled)) {
            departmentAndUnitBackground.setVisibility(View.VISIBLE);
            departmentAndUnitLayout.setVisibility(View.VISIBLE);
        }

        if (getResources().getBoolean(R.bool.config_payment_cash_enabled)) {
            paymentCashView.setVisibility(View.VISIBLE);
            paymentTypeSeparator.setVisibility(View.VISIBLE);
            // The card row's right edge is constrained to guideline_50 only when the row sits in a
            // ConstraintLayout and cash is enabled.
            if (paymentCardView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) paymentCardView.getLayoutParams()).rightToRight = R.id.guideline_50;
            }
        }

        if (getResources().getBoolean(R.bool.config_drivers_enabled)) {
            favoriteDriver.setVisibility(View.VISIBLE);
            paymentTypeSeparator.setVisibility(View.VISIBLE);

            // Shows a referrer code that the order context already holds.
            if (orderContext.getDriverReferrerCode() != null) {
                favoriteDriver.setText(orderContext.getDriverReferrerCode());
            }

            favoriteDriver.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("arg_select_favorite_driver", true);

                // The picker's result arrives in onActivityResult under
                // ADD_FAVORITE_DRIVER_REQUEST_CODE, with the code in arg_referral_code.
                startActivityForResult(ToolbarContentActivity.newIntent(getContext(), bundle, DriversFragment.class),
                        ADD_FAVORITE_DRIVER_REQUEST_CODE);
            });
        }

        if (getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
        } else {
            // With the fare estimate disabled, the label, value, separator and info button are
            // hidden, and update skips updateWithEstimate under the same flag.
            fareEstimateLabel.setVisibility(View.GONE);
            fareEstimate.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            fareInfoButton.setVisibility(View.GONE);
        }

        // The listener's fifth argument is the new bottom of the root view, and each layout pass
        // recomputes the map padding from it.
        view.addOnLayoutChangeListener((view1, i, i1, i2, i3, i4, i5, i6, i7) -> updateMapPadding(i3));

        return view;
    }

    private void updateMapPadding(int bottom) {
        int paddingTop;
        int paddingBottom;

        // Top padding is the global bottom of the destination row in both states; only the bottom
        // differs. When expanded, a view bottom of 1920 and a sheet top of 1400 give a bottom
        // padding of 520; when collapsed, the bottom padding is 0.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            paddingTop = Utils.getViewGlobalBottom(destinationView);
            paddingBottom = bottom - bottomSheet.getTop();
        } else {
            paddingTop = Utils.getViewGlobalBottom(destinationView);
            paddingBottom = 0;
        }

        // Padding is pushed only while the fragment is resumed and only when it differs from what
        // the order context holds, so repeated layouts with the same geometry cause no extra
        // calls.
        if (isResumed() && (orderContext.getMapPaddingBottom() != paddingBottom ||
                orderContext.getMapPaddingTop() != paddingTop)) {
            viewModel.setMapPadding(paddingTop, paddingBottom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts an async fetch, then renders synchronously from the order context. The held
        // method is applied again at once, so the card row shows it before the fetch returns.
        updatePaymentMethod();
        update(orderContext);

        if (paymentMethod != null) {
            setPaymentMethod(paymentMethod);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // When the service is still null in onResume the fetch is skipped there, so it is repeated
        // here once the service is connected.
        updatePaymentMethod();
    }

    private void updatePaymentMethod() {
        // Without a service nothing is fetched, and the card row stays as it is.
        if (serviceHelper.getService() == null) {
            return;
        }

        bind(serviceHelper.getService().fetchPaymentMethods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()
                            && response.getPayload() != null
                            && response.getPayload().size() > 0) {

                        boolean defaultFound = false;
                        // Picks the first method that is both default and valid. For example, from
                        // [A not default, B default and valid] it selects B.
                        for (PaymentMethod paymentMethod : response.getPayload()) {
                            if (paymentProcessor.isDefault(paymentMethod)
                                    && paymentProcessor.isValid(paymentMethod)) {
                                setPaymentMethod(paymentMethod);
                                defaultFound = true;
                                break;
                            }
                        }

                        // This check reads a flag set by the loop above, not the field, which may
                        // still hold an earlier method. It only runs when no default valid method was found.
                        if (!defaultFound) {
                            // Falls back to the first entry only. With [A invalid, B valid] the
                            // result is null, because B is never checked here.
                            PaymentMethod paymentMethod = response.getPayload().get(0);

                            if (paymentProcessor.isValid(paymentMethod)) {
                                setPaymentMethod(paymentMethod);
                            } else {
                                setPaymentMethod(null);
                            }
                        }

                        // Completes a tap on an empty card row. Once a method with a known type
                        // has loaded, the card is selected and the flag is cleared, so this fires
                        // at most once per request.
                        if (addCardRequested && paymentMethodType != PaymentMethodType.UNKNOWN) {
                            addCardRequested = false;
                            selectPaymentCard();
                        }
                    } else {
                        // An unsuccessful, null or empty payload clears the method, so the card
                        // row shows the add-card text.
                        setPaymentMethod(null);
                    }
                }, error -> {
                    // A failed fetch also clears the method instead of keeping the previous one.
                    Timber.e(error, "failed to get payment methods");
                    setPaymentMethod(null);

                }));
    }

    /**
     * Swaps only the start drawable of the card row and keeps its top, end and bottom drawables,
     * since the end slot holds the selection checkmark. With cash enabled, both branches select
     * the card and set the payment type to braintree, unless cash is chosen. The field is assigned last, so callers see
     * the new method only after the views are updated.
     */
    private void setPaymentMethod(PaymentMethod paymentMethod) {
        // Reset first, so a null method leaves the type UNKNOWN.
        paymentMethodType = PaymentMethodType.UNKNOWN;

        if (paymentMethod != null) {
            paymentMethodType = paymentProcessor.getPaymentMethodType(paymentMethod);

            Drawable[] relativeDrawables =
                    TextViewCompat.getCompoundDrawablesRelative(paymentCardView);
            paymentCardView.setText(paymentProcessor.getDisplayName(paymentMethod, true));
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentCardView,
                    ContextCompat.getDrawable(getContext(), paymentProcessor.getIconResId(paymentMethod)),
                    relativeDrawables[1], relativeDrawables[2], relativeDrawables[3]);

            if (getResources().getBoolean(R.bool.config_payment_cash_enabled)
                    && viewModel.getPaymentType() != PaymentType.cash) {
                selectPaymentMethod(paymentCardView, paymentCashView);
                viewModel.setPaymentType(PaymentType.braintree);
            }
        } else {
            Drawable[] relativeDrawables =
                    TextViewCompat.getCompoundDrawablesRelative(paymentCardView);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentCardView,
                    null, relativeDrawables[1], relativeDrawables[2], relativeDrawables[3]);
            paymentCardView.setText(R.string.setup_ride_add_card);

            if (getResources().getBoolean(R.bool.config_payment_cash_enabled)
                    && viewModel.getPaymentType() != PaymentType.cash) {
                selectPaymentMethod(paymentCardView, paymentCashView);
                viewModel.setPaymentType(PaymentType.braintree);
            }
        }

        this.paymentMethod = paymentMethod;
    }

    private void update(OrderContext orderContext) {
        pickupView.setText(Utils.addressString(orderContext.getPickup()));
        destinationView.setText(Utils.addressString(orderContext.getDestination()));

        // A scheduled date goes either into the submit button text or into the separate schedule
        // row, as config chooses. Unscheduled rides hide that row and use one of two submit
        // labels.
        if (orderContext.getScheduleRideDate() != null) {
            if (getResources().getBoolean(R.bool.config_schedule_ride_show_date_on_button_enabled)) {
                scheduleDate.setVisibility(View.GONE);
                submitButton.setText(getString(R.string.button_schedule_for,
                        dateFormat.format(orderContext.getScheduleRideDate())));
            } else {
                scheduleDate.setText(getString(R.string.scheduled_for,
                        dateFormat.format(orderContext.getScheduleRideDate())));
                scheduleDate.setVisibility(View.VISIBLE);
                submitButton.setText(getResources().getString(R.string.setup_scheduled_ride_submit));
            }
        } else {
            scheduleDate.setVisibility(View.GONE);
            if (getResources().getBoolean(R.bool.config_has_scheduled_ride_text_changed)) {
                submitButton.setText(getResources().getString(R.string.setup_taxi_submit));
            } else {
                submitButton.setText(getResources().getString(R.string.setup_ride_submit));
            }
        }

        CityDetails cityDetails = this.orderContext.getCityDetails();
        // The ride type row is refreshed only when the city details carry a ride type and the
        // order context has one; otherwise it keeps its previous icon and name.
        if (cityDetails != null && cityDetails.getRideType() != null) {
            RideType rideType = orderContext.getRideType();
            if (rideType != null) {
                taxiIcon.setImageResource(Utils.getTaxiTypeIcon(getContext(), rideType.getPicture(), false));
                taxiName.setText(rideType.getName());
            }
        }

        // A blank promo code leaves the label untouched, so the label is never cleared here.
        if (StringUtils.isNotBlank(orderContext.getPromoCode())) {
            promoCodeLabel.setText(orderContext.getPromoCode());
        }

        if (getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
            updateWithEstimate(this.orderContext.getRideEstimate());
        }

        // The ETA line is updated even when the fare estimate is hidden.
        updateEta(this.orderContext.getRideEstimateForRideType());

        // Cash from the order context takes priority. The card is marked only when a method is
        // held; otherwise the selection marks stay as they were.
        if (this.orderContext.getPaymentType() == PaymentType.cash) {
            selectPaymentMethod(paymentCashView, paymentCardView);
        } else if (paymentMethod != null) {
            selectPaymentMethod(paymentCardView, paymentCashView);
        }
    }

    private void updateEta(RideEstimate rideEstimate) {
        RideType rideType = orderContext.getRideType();
        // Capacity starts at 1. When a ride type exists, it comes from Utils.value, with 1 as the
        // second argument.
        int maxCapacity = 1;
        if (rideType != null) {
            maxCapacity = Utils.value(rideType.getMaximumCapacity(), 1);
        }

        // With an estimate, the text shows the duration in minutes and the capacity; without one,
        // it shows the capacity alone.
        if (rideEstimate != null) {
            taxiDescription.setText(getString(R.string.setup_ride_taxi_type_description,
                    Utils.longValue(rideEstimate.getDurationInMinutes()),
                    maxCapacity));
        } else {
            taxiDescription.setText(getString(R.string.setup_ride_taxi_type_maximum_capacity,
                    maxCapacity));
        }
    }

    private void updateWithEstimate(final RideEstimate rideEstimate) {
        RideType rideType = orderContext.getRideType();
        CityDetails cityDetails = orderContext.getCityDetails();
        // Without a ride type or city details nothing is drawn, not even the minimum fare.
        if (rideType == null || cityDetails == null) {
            return;
        }

        // An estimate that is missing, or that has no total, falls back to the minimum fare.
        if (rideEstimate != null && rideEstimate.getTotal() != null) {

            // The surge percent goes to setFareEstimate as its surge argument, where exactly zero
            // means no surge suffix.
            double surgeEstimateIncrease = rideEstimate.getSurgePercent();

            Double surgeEstimateTotal = rideEstimate.getTotal();

            Timber.d("updateWithDistanceMatrix: using surge increase: %s, increase: %.2f",
                    surgeEstimateIncrease, surgeEstimateIncrease);

            if (getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
                setFareEstimate(R.string.setup_ride_fare_estimate_label, surgeEstimateTotal, surgeEstimateIncrease, orderContext.getCurrency());
            } else {
                fareEstimateLabel.setVisibility(View.GONE);
                fareEstimate.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                fareInfoButton.setVisibility(View.GONE);
            }
        } else {
            updateWithMinFare();
        }
    }

    private void updateWithMinFare() {
        RideType rideType = orderContext.getRideType();
        CityDetails cityDetails = orderContext.getCityDetails();

        if (rideType == null || cityDetails == null) {
            return;
        }

        // This method is also reached when there is no estimate at all, and then getIncrease
        // receives that absent estimate. The increase is applied to the ride type's minimum price.
        double increase = RideEstimate.getIncrease(orderContext.getRideEstimate());
        double total = RideEstimate.baseCost(rideType.getMinimumPrice(), increase);

        // The hourly fee is added only when the order has an hourly charge and the ride type
        // defines a fee. For example, a base cost of 10.00 with an hourly fee of 5.00 gives 15.00.
        if (orderContext != null && Utils.value(orderContext.getHasHourlyCharge())
                && rideType != null
                && rideType.getHourlyFee() != null) {
            total += rideType.getHourlyFee();
        }

        if (getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
            setFareEstimate(R.string.setup_ride_minimum_fare, total, increase, orderContext.getCurrency());
        } else {
            fareEstimateLabel.setVisibility(View.GONE);
            fareEstimate.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            fareInfoButton.setVisibility(View.GONE);
        }
    }

    private void setFareEstimate(@StringRes int fareTextRes, double total, double surge, String currency) {
        fareEstimateLabel.setText(fareTextRes);
        // Formatting is left to Utils.formatCurrency, using the order's currency.
        String formattedFare = Utils.formatCurrency(total, currency);
        // The info button is only shown here and never hidden, so with has_fare_info on it stays
        // visible once any fare has been shown.
        if (getResources().getBoolean(R.bool.has_fare_info)) {
            fareInfoButton.setVisibility(View.VISIBLE);
        }
        // Exactly zero means no surge. Any other value, negative included, is formatted into the
        // surge string next to the fare.
        if (surge == 0) {
            fareEstimate.setText(formattedFare);
        } else {
            fareEstimate.setText(getString(R.string.fare_estimate_with_surge, formattedFare, surge));
        }
    }

    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);

        // Renders from this.orderContext after the base class has handled the change, not from the
        // parameter.
        update(this.orderContext);
    }

    @OnClick(R.id.setup_ride_destination)
    public void onClickDestination() {

        // Without a search listener the tap does nothing.
        if (searchListener != null) {
            // request code for changing the destination
            searchListener.onSearchAddress(102);
        }
    }

    @OnClick(R.id.setup_ride_submit)
    public void onClickSubmit() {

        RideEstimate rideEstimate = orderContext.getRideEstimate();

        // A required but missing destination never submits on this click. With a products list,
        // the pickup becomes the destination, so the next tap can go through; otherwise a toast
        // asks for a destination.
        if (getResources().getBoolean(R.bool.config_setup_ride_destination_recquired)) {
            if (orderContext.getDestination() == null) {
                if (getResources().getBoolean(R.bool.config_has_products_list)) {
                    viewModel.setDestination(orderContext.getPickup());
                } else {
                    Toast.makeText(getActivity(), "Please enter a destination to continue", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }

        // A surge cost above zero needs typed confirmation first. The answer returns through
        // onDialogInputSubmit under TAG_CONFIRM_SURGE and reaches confirmSurge.
        if (rideEstimate != null && Utils.value(rideEstimate.getSurgeCost()) > 0) {
            // show surge confirm dialog

            showConfirmSurge(R.string.setup_ride_surge_confirm_message, Utils.value(rideEstimate.getSurgeCost()));
        } else {
            submitOrder();
        }
    }

    private void submitOrder() {
        // Detects that no card is set by comparing the row text with the add-card string,
        // ignoring case. It must stay in step with the text set in setPaymentMethod.
        if (viewModel.getPaymentType() == PaymentType.braintree && (paymentCardView.getText().toString().equalsIgnoreCase(getString(R.string.setup_ride_add_card)))) {
            // Neither button callback below acts on TAG_ADD_PAYMENT_METHOD, and no order is placed
            // on this path.
            new ErrorDialogFragment.Builder(getActivity())
                    .title(getString(R.string.no_payment_error))
                    .message(getString(R.string.no_payment_error_message))
                    .positive(getString(R.string.check_referral_code_empty_continue))
                    .negative(getString(R.string.payment_method_delete_alert_cancel))
                    .show(getChildFragmentManager(), TAG_ADD_PAYMENT_METHOD);

        } else {
            // stripToNull trims each field and turns an empty or whitespace-only field into null,
            // so blank notes send no value.
            viewModel.setMessageForDriver(StringUtils.stripToNull(messageForDriver.getText().toString()));
            viewModel.setDepartment(StringUtils.stripToNull(department.getText().toString()));
            viewModel.setUnitNumber(StringUtils.stripToNull(unitNumber.getText().toString()));
            // The three fields are set before placeOrder is submitted, since the event fires right
            // after them.
            viewModel.submitEvent(OrderEvent.placeOrder);
        }
    }

    @OnClick(2131297114)
    public void onClickCodeInput() {

        if (getResources().getBoolean(R.bool.config_client_balance_enabled)) {
            // Any non-zero balance counts, including a negative one.
            boolean hasBalance = false;
            Profile profile = orderContext.getProfile();
            if (profile != null && Utils.value(profile.getCurrentBalance()) != 0) {
                hasBalance = true;
            }

            // When paying from a balance, the user confirms first. The positive button of
            // TAG_CONFIRM_USE_PROMO then opens the promo input through onPositiveButtonClicked.
            if (Utils.value(orderContext.useBlanaceForPayment()) && hasBalance) {
                // show dialog
                new ErrorDialogFragment.Builder(getContext())
                        .title(getString(R.string.alert_use_promo_code_instead_of_balance_title))
                        .message(getString(R.string.alert_use_promo_code_instead_of_balance_text))
                        .positive(getString(R.string.alert_use_promo_code_instead_of_balance_continue))
                        .negative(getString(R.string.alert_use_promo_code_instead_of_balance_cancel))
                        .show(getChildFragmentManager(), TAG_CONFIRM_USE_PROMO);
            } else {
                // show promo code input dialog
                showPromoCodeInputDialog();
            }
        } else {
            // show promo code input dialog
            showPromoCodeInputDialog();
        }

    }

    private void showPromoCodeInputDialog() {

        // The entered code returns through onDialogInputSubmit under TAG_PROMO_CODE and reaches
        // submitPromoCode.
        new TextInputDialog.Builder(getContext())
                .title(R.string.promo_code_title)
                .message(R.string.promo_code_message)
                .hint(R.string.promo_code_input_hint)
                .submitTitle(R.string.promo_code_submit)
                .show(getChildFragmentManager(), TAG_PROMO_CODE);
    }

    @OnClick(R.id.setup_ride_payment_cash)
    public void onClickCash() {

        // With cash disabled the selection marks are skipped, but the payment type is still set to
        // cash.
        selectPaymentMethod(paymentCashView, paymentCardView);
        viewModel.setPaymentType(PaymentType.cash);
    }

    @OnClick(R.id.fare_info_button)
    public void onClickFareInfo() {
        // Requires both has_fare_info and should_show_fare_info_dialog.
        if (getResources().getBoolean(R.bool.has_fare_info) && getResources().getBoolean(R.bool.should_show_fare_info_dialog)) {
            FareInfoDialog dialog = new FareInfoDialog(getActivity());
            dialog.show();
        }
    }

    @OnClick(2131297111)
    public void onFareTextClick() {
        if (getResources().getBoolean(R.bool.has_fare_info) && getResources().getBoolean(R.bool.should_show_fare_info_dialog)) {
            FareInfoDialog dialog = new FareInfoDialog(getActivity());
            dialog.show();
        }

    }

    @OnClick(2131297112)
    public void onFareEstimateTextClick() {
        // Unlike the other two fare handlers, this one checks only has_fare_info.
        if (getResources().getBoolean(R.bool.has_fare_info)) {
            FareInfoDialog dialog = new FareInfoDialog(getActivity());
            dialog.show();
        }
    }

    @OnClick(R.id.setup_ride_payment_card)
    public void onClickPaymentCard() {
        // With no method, the host is asked to add one and the request is remembered for
        // updatePaymentMethod. Without a listener, the tap does nothing.
        if (paymentMethod == null) {
            if (listener != null) {
                addCardRequested = true;
                listener.onAddPaymentMethod();
                return;
            }
        }

        if (paymentMethod != null) {
            selectPaymentCard();
        }
    }

    private void selectPaymentCard() {
        selectPaymentMethod(paymentCardView, paymentCashView);
        // The payment type follows the processor: one processor type gets its matching
        // PaymentType, and any other falls back to braintree.
        if (paymentProcessor.getProcessorType() == PaymentProcessorType.hyperpay) {
            viewModel.setPaymentType(PaymentType.hyperpay);
        } else {
            viewModel.setPaymentType(PaymentType.braintree);
        }
    }

    private void selectPaymentMethod(TextView selected, TextView deselected) {
        // With cash disabled the method returns before touching color, typeface or checkmark.
        if (!getResources().getBoolean(R.bool.config_payment_cash_enabled)) {
            return;
        }
        selected.setTextColor(selectedColor);
        selected.setTypeface(null, Typeface.BOLD);
        // The selected row gets the checkmark in its end slot, and the other row loses it.
        setSelectedDrawable(selected, selectedCheckmark);

        deselected.setTextColor(deselectedColor);
        deselected.setTypeface(null, Typeface.NORMAL);
        setSelectedDrawable(deselected, null);
    }

    private void setSelectedDrawable(TextView button, Drawable drawable) {
        // Replaces only the end slot and keeps the start icon set by setPaymentMethod, along with
        // the top and bottom drawables.
        Drawable[] relativeDrawables = TextViewCompat.getCompoundDrawablesRelative(button);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(button,
                relativeDrawables[0], relativeDrawables[1], drawable, relativeDrawables[3]);
    }

    @Override
    public void onDialogInputSubmit(String dialogTag, String input) {

        // stripToEmpty turns a null tag into an empty string, so the switch never fails on null
        // and falls to default.
        switch (StringUtils.stripToEmpty(dialogTag)) {
            case TAG_CONFIRM_SURGE:
                confirmSurge(input);
                break;
            case TAG_PROMO_CODE:
                submitPromoCode(input);
                break;
            default:
                break;
        }
    }

    private void confirmSurge(String input) {
        double surge_cost = Utils.value(orderContext.getRideEstimate().getSurgeCost());

        // The input must equal the cost formatted with two decimals in Locale.US, so the decimal
        // point is always a dot. For example, a cost of 3.5 expects "3.50"; typing "3.5" opens the
        // dialog again with the try-again message. A zero cost submits with any input.
        if (StringUtils.equals(input, String.format(Locale.US, "%.2f", surge_cost))
                || surge_cost == 0) {
            submitOrder();
        } else {
            showConfirmSurge(R.string.setup_ride_surge_confirm_message_try_again,
                    surge_cost);
        }
    }

    private void showConfirmSurge(@StringRes int messageRes, double surgeCost) {

        // The cost is formatted into the message resource, and each submit comes back through
        // onDialogInputSubmit under TAG_CONFIRM_SURGE.
        new TextInputDialog.Builder(getContext())
                .title(R.string.setup_ride_surge_confirm_title)
                .message(getString(messageRes, surgeCost))
                .hint(R.string.setup_ride_surge_confirm_hint)
                .submitTitle(R.string.setup_ride_surge_confirm_submit)
                .show(getChildFragmentManager(), TAG_CONFIRM_SURGE);
    }

    private void submitPromoCode(final String promoCode) {
        // Without a service, no request is sent and no loading view appears.
        if (serviceHelper.getService() == null) {
            return;
        }
        // Shown before the request and hidden in both the success and the error path.
        loadingView.show();
        bind(serviceHelper.getService().checkPromoCode(promoCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(valid -> {
                    validatePromoCodeResponse(promoCode, valid, getString(R.string.promo_code_error_invalid_message));
                    loadingView.hide();

                }, error -> {
                    String errorMessage = getString(R.string.promo_code_error_invalid_message);
                    boolean valid = false;

                    // Only a JomApiException produces a dialog, using its error text or the
                    // default invalid message; any other failure is only logged.
                    if (error instanceof JomApiException) {
                        valid = false;
                        errorMessage = ((JomApiException) error).error;
                        if (errorMessage == null) {
                            errorMessage = getString(R.string.promo_code_error_invalid_message);
                        }
                        validatePromoCodeResponse(promoCode, valid, errorMessage);
                    }

                    Timber.e(error, "failed to verify promo code: %s", this.promoCode);
                    loadingView.hide();
                }));
    }

    private void validatePromoCodeResponse(String promoCode, Boolean valid, String errorMessage) {
        // A valid code is stored in the view model. An invalid one only shows an error dialog and
        // leaves the stored code unchanged.
        if (valid) {
            viewModel.setPromoCode(promoCode);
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

        // Only successful results with data are handled, and only for the favorite driver request;
        // a null referral code changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case ADD_FAVORITE_DRIVER_REQUEST_CODE:
                    String referralCode = data.getStringExtra("arg_referral_code");
                    if (referralCode != null) {
                        favoriteDriver.setText(referralCode);
                        // Shows the code in the row and stores it in the view model.
                        viewModel.setDriverReferrerCode(referralCode);
                    }
                    break;
            }
        }

    }

    /**
     * Implemented by the host. onAddPaymentMethod is called when the card row is tapped while no
     * method is set.
     */
    public interface Listener {
        void onShowPaymentMethods(boolean show);

        void onAddPaymentMethod();
    }

    @Override
    public boolean onBackPressed() {
        // Back submits the setupOrder event and reports the press as handled in every case.
        viewModel.submitEvent(OrderEvent.setupOrder);

        return true;
    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment dialogFragment) {
        // Only the balance confirmation reacts; positive clicks on the other tagged dialogs are
        // ignored.
        if (StringUtils.equals(dialogFragment.getTag(), TAG_CONFIRM_USE_PROMO)) {
            showPromoCodeInputDialog();
        }
    }

    @Override
    public void onNegativeButtonClicked(ErrorDialogFragment dialogFragment) {

    }
}
