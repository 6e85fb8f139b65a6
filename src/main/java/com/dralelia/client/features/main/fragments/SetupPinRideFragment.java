/*
 * A ride-setup screen that mirrors the shared orderContext (pickup, destination, schedule, ride
 * type, fare and promo code) and refreshes from it on resume and whenever the order context
 * changes. Submitting checks the phone number and terms, gets the RECORD_AUDIO permission, opens
 * the reader in audio mode and shows a full-screen swipe dialog. Reader events reach
 * SCRAHandlerCallback through mtscraHandler. Card data is posted to the service, and the same
 * dialog is switched to a success or error state by rewriting the dialog view fields. Promo codes
 * go through TextInputDialog and ErrorDialogFragment, whose callbacks come back to this fragment
 * by dialog tag.
 */
package com.dralelia.client.features.main.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.syvivia.mobile.android.mtlib.IMTCardData;
import com.syvivia.mobile.android.mtlib.MTConnectionState;
import com.syvivia.mobile.android.mtlib.MTConnectionType;
import com.syvivia.mobile.android.mtlib.MTSCRA;
import com.syvivia.mobile.android.mtlib.MTSCRAEvent;
import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.model.CityDetails;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.payloads.CardSwipePayload;
import com.dralelia.api.model.payloads.PaymentMethod;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.payment.PaymentProcessor;
import android.text.method.LinkMovementMethod;
import com.dralelia.client.widget.PhoneNumberView;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import java.text.DateFormat;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Collects a phone number and terms acceptance, then reads a card through the SyviVia audio-jack
 * reader. A successful swipe posts the track data with the order details and shows the PIN
 * returned by the service.
 */
public class SetupPinRideFragment extends BaseFragment implements TextInputDialog.Listener,
        ErrorDialogFragment.OnPositiveButtonClickedListener {
    /**
     * Tags for the child dialogs; onDialogInputSubmit and onPositiveButtonClicked tell the dialogs
     * apart by these values.
     */
    public static final String TAG_PROMO_CODE = "tag_promo_code";
    public static final String TAG_CONFIRM_USE_PROMO = "tag_confirm_use_promo";
    public static final String TAG_ERROR_PROMO_CODE = "tag_error_promo_code";
    /**
     * Request code for the microphone permission; onRequestPermissionsResult acts only on a result
     * carrying this code.
     */
    public static final int TAG_REQUEST_MICROPHONE_CODE = 205;

    @BindView(R.id.setup_ride_pickup)
    TextView pickupView;
    @BindView(R.id.setup_ride_destination)
    TextView destinationView;
    @BindView(R.id.setup_ride_schedule_date)
    TextView scheduleDate;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.setup_ride_department)
    EditText department;
    @BindView(R.id.setup_ride_unit_number)
    EditText unitNumber;
    @BindView(R.id.setup_ride_department_unit_layout)
    LinearLayout departmentAndUnitLayout;
    @BindView(R.id.setup_ride_department_unit_layout_background)
    View departmentAndUnitBackground;

    @BindView(R.id.setup_ride_fare_estimate)
    TextView fareEstimate;
    @BindView(R.id.setup_ride_fare_estimate_label)
    TextView fareEstimateLabel;
    @BindView(R.id.setup_ride_fare_promo_code)
    TextView promoCode;
    @BindView(R.id.setup_ride_fare_promo_code_label)
    TextView promoCodeLabel;

    @BindView(R.id.setup_ride_submit)
    Button submitButton;
    @BindDrawable(R.drawable.theme_default_card_checkmark)
    Drawable selectedCheckmark;
    @BindColor(R.color.theme_main_color)
    int selectedColor;
    @BindColor(R.color.textColorPrimary)
    int deselectedColor;
    @BindView(R.id._separator_5)
    View paymentTypeSeparator;
    @BindView(R.id.setup_ride_taxi_type_icon)
    ImageView taxiIcon;
    @BindView(R.id.setup_ride_taxi_type_name)
    TextView taxiName;
    @BindView(R.id.setup_ride_taxi_type_description)
    TextView taxiDescription;

    @BindView(R.id.accept_terms_text)
    TextView acceptTermsText;
    @BindView(R.id.accept_terms_checkbox)
    CheckBox acceptTermsCheckbox;
    @BindView(R.id.telephone_container)
    View phoneNumberViewContainer;

    /**
     * Filled by SetupPinRideFragment$$MemberInjector, so these are null on an instance that has
     * not been injected.
     */
    @Inject
    LoadingView loadingView;
    @Inject
    PaymentProcessor paymentProcessor;
    @Inject
    @Named("date_time_format_short")
    DateFormat dateFormat;
    @Inject
    ImageLoader imageLoader;

    /**
     * Created in onCreateView from bottomSheet; updateMapPadding reads its state to decide how
     * much of the map the sheet covers.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private PaymentMethodType paymentMethodType;
    private PaymentMethod paymentMethod;
    private boolean addCardRequested;
    private PhoneNumberView phoneNumberView;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, and each
     * message the reader posts to it is passed to SCRAHandlerCallback.
     */
    private Handler mtscraHandler = new Handler(new SCRAHandlerCallback());
    /**
     * Created in onCreateView with mtscraHandler; the null checks elsewhere cover calls made
     * before the view exists.
     */
    private MTSCRA mtscra;
    private AudioManager audioManager;
    /**
     * The current swipe dialog, replaced on each showCardSwiperDialog call; the button handlers
     * dismiss whichever dialog is stored here.
     */
    private AlertDialog alertDialog;

    /**
     * Child views of the latest swipe dialog layout. showWaitingSwipeDialog, showSuccessDialog and
     * showErrorDialog restyle these same views, which is how one dialog moves between states.
     */
    private TextView dialogTitle;
    ImageView dialogIcon;
    private TextView dialogHint;
    private TextView dialogButton;
    private TextView dialogCancel;
    /**
     * Set when the swipe dialog opens and cleared by its cancel button or when it is cancelled.
     * onResume reopens the reader while it is true, because onPause closed it.
     */
    boolean isSwipeDialogShowing = false;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while attached;
     * onClickDestination checks it for null.
     */
    SearchLocationFragmentListener searchListener;

    public static SetupPinRideFragment newInstance() {
        // The arguments are an empty Bundle; the fragment reads its order data from orderContext
        // instead.
        Bundle params = new Bundle();
        SetupPinRideFragment fragment = new SetupPinRideFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        searchListener = Utils.getFragmentListener(this, SearchLocationFragmentListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        searchListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setup_pin_ride, container, false);
        // Binding must come before the PhoneNumberView is built, because that view wraps the bound
        // phoneNumberViewContainer.
        ButterKnife.bind(this, root);
        phoneNumberView = new PhoneNumberView(phoneNumberViewContainer, imageLoader);
        // The country list is fetched only when the service is connected; otherwise a dropdown
        // click does nothing.
        phoneNumberView.setCodeDropdownClickListener(v -> {
            if (serviceHelper.getService() != null)
                bind(serviceHelper.getService().getCountryItemsObservable().subscribe(items -> {
                    phoneNumberView.showCountriesPopup(items);
                }));
        });

        Utils.tint(root, R.color.theme_main_color);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts fully open, so updateMapPadding takes its expanded branch.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // The department and unit fields are made visible only when this config flag is true; this
        // code never hides them.
        if (getResources().getBoolean(R.bool.config_setup_ride_department_and_unit_enabled)) {
            departmentAndUnitBackground.setVisibility(View.VISIBLE);
            departmentAndUnitLayout.setVisibility(View.VISIBLE);
        }
        // Any layout change of the root recomputes the map padding from the root's new bottom
        // edge.
        root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateMapPadding(bottom));
        linkifyTerms();
        // Kept for setVolumeToMax, which runs once the reader reports a connection.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mtscra = new MTSCRA(getActivity(), mtscraHandler);
        // A new view starts with the swipe dialog closed, so onResume does not reopen the reader
        // on its own.
        isSwipeDialogShowing = false;
        return root;
    }

    private void linkifyTerms() {
        acceptTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        acceptTermsText.setLinkTextColor(ContextCompat.getColor(getActivity(), R.color.black));
    }

    /**
     * Top padding is always the screen-space bottom of the destination view. Bottom padding is the
     * part of the container under the sheet when it is expanded, and 0 otherwise. For example,
     * containerBottom 1800 and a sheet top of 1100 give 700.
     */
    private void updateMapPadding(int containerBottom) {
        int paddingTop;
        int paddingBottom;

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            paddingTop = Utils.getViewGlobalBottom(this.destinationView);
            paddingBottom = containerBottom - bottomSheet.getTop();
        } else {
            paddingTop = Utils.getViewGlobalBottom(this.destinationView);
            paddingBottom = 0;
        }

        // The view model is updated only while resumed and only when a value differs from what
        // orderContext holds, so repeated layout passes at the same size make no calls.
        if (isResumed() && (orderContext.getMapPaddingBottom() != paddingBottom || orderContext.getMapPaddingTop() != paddingTop)) {
            viewModel.setMapPadding(paddingTop, paddingBottom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update(orderContext);
        // onPause closed the reader, so a swipe dialog that is still open needs the reader
        // reopened here.
        if (isSwipeDialogShowing) connectCardReader();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reader is closed whenever the fragment leaves the foreground, even with the swipe
        // dialog still up.
        if (mtscra != null && mtscra.isDeviceConnected()) {
            mtscra.closeDevice();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        if (serviceHelper.getService() != null) {
            // Once the service connects, the phone field gets its default country code from the
            // same country list the dropdown uses.
            bind(serviceHelper.getService().getCountryItemsObservable().
                    subscribe(items -> {
                        phoneNumberView.showDefaultCountryCode(items);
                    }));

        }

    }

    /**
     * Both callers pass this fragment's own orderContext, so the parameter and the field read in
     * parts of this method are the same object. The ride type views and promo label are only set
     * and never cleared, so earlier values stay when those become absent.
     */
    private void update(@NonNull OrderContext orderContext) {
        pickupView.setText(Utils.addressString(orderContext.getPickup()));
        destinationView.setText(Utils.addressString(orderContext.getDestination()));

        if (orderContext.getScheduleRideDate() != null) {
            scheduleDate.setText(getString(R.string.scheduled_for, dateFormat.format(orderContext.getScheduleRideDate())));
            scheduleDate.setVisibility(View.VISIBLE);
        } else {
            scheduleDate.setVisibility(View.GONE);
        }

        final CityDetails cityDetails = this.orderContext.getCityDetails();
        // The icon and name change only when the city defines a ride type and one is selected for
        // the order.
        if (cityDetails != null && cityDetails.getRideType() != null) {
            RideType rideType = orderContext.getRideType();
            if (rideType != null) {
                this.taxiIcon.setImageResource(Utils.getTaxiTypeIcon(getContext(), rideType.getPicture(), false));
                this.taxiName.setText(rideType.getName());
            }
        }

        if (StringUtils.isNotBlank(orderContext.getPromoCode())) {
            promoCodeLabel.setText(orderContext.getPromoCode());
        }

        // The fare line uses the overall estimate, while the description line uses the estimate
        // for the selected ride type.
        updateWithEstimate(this.orderContext.getRideEstimate());
        updateEta(this.orderContext.getRideEstimateForRideType());
    }

    /**
     * Capacity starts at 1 and, when a ride type is set, becomes its maximum capacity with 1 as
     * the fallback. With an estimate of 12 minutes and a capacity of 4, the description is
     * formatted from 12 and 4. With no estimate, only the capacity is shown.
     */
    private void updateEta(@Nullable RideEstimate details) {
        int capacity = 1;
        RideType type = orderContext.getRideType();
        if (type != null) {
            capacity = Utils.value(type.getMaximumCapacity(), 1);
        }

        if (details != null) {
            long mins = Utils.longValue(details.getDurationInMinutes());
            taxiDescription.setText(getString(R.string.setup_ride_taxi_type_description, mins, capacity));
        } else {
            taxiDescription.setText(getString(R.string.setup_ride_taxi_type_maximum_capacity, capacity));
        }
    }

    private void updateWithEstimate(@Nullable RideEstimate details) {
        final RideType rideType = orderContext.getRideType();
        final CityDetails cityDetails = orderContext.getCityDetails();

        // A real estimate needs a ride type, city details, an estimate and a total; if any of
        // these is missing, the minimum fare is shown instead.
        if (rideType == null || cityDetails == null || details == null || details.getTotal() == null) {
            updateWithMinFare();
            return;
        }

        // The surge percent is passed through unchanged as the increase, so a value of 0 shows the
        // plain price without the surge icon.
        double increasePercentage = details.getSurgePercent();
        Double fareEstimate = details.getTotal();

        Timber.d("updateWithDistanceMatrix: using surge increase: %s, increase: %.2f", increasePercentage, increasePercentage);
        setFareEstimate(R.string.setup_ride_fare_estimate_label, fareEstimate, increasePercentage, orderContext.getCurrency());
    }

    /**
     * Leaves the fare views untouched when there is no ride type or no city details. Otherwise it
     * scales the ride type's minimum price by the estimate's increase through
     * RideEstimate.baseCost and labels it as the minimum fare.
     */
    private void updateWithMinFare() {
        final RideType rideType = orderContext.getRideType();
        final CityDetails cityDetails = orderContext.getCityDetails();
        final RideEstimate estimate = orderContext.getRideEstimate();
        if (rideType == null || cityDetails == null) {
            return;
        }
        final double increasePercentage = RideEstimate.getIncrease(estimate);
        final Double minimumPrice = RideEstimate.baseCost(rideType.getMinimumPrice(), increasePercentage);
        setFareEstimate(R.string.setup_ride_minimum_fare, minimumPrice, increasePercentage, orderContext.getCurrency());
    }

    /**
     * An increase of exactly 0 shows the formatted price alone and removes any drawable. Any other
     * value shows the surge string built from the price and increase and puts the surge icon at
     * the start.
     */
    private void setFareEstimate(@StringRes int labelRes, double price, double increase, String currency) {
        fareEstimateLabel.setText(labelRes);

        String formatted = Utils.formatCurrency(price, currency);

        if (increase == 0) {
            this.fareEstimate.setText(formatted);
            this.fareEstimate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.fareEstimate.setText(getString(R.string.fare_estimate_with_surge, formatted, increase));
            this.fareEstimate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_surge, 0, 0, 0);
        }

    }

    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        // Refreshes from the field after the superclass has handled the change.
        update(this.orderContext);
    }

    @OnClick(R.id.setup_ride_destination)
    public void onClickDestination() {
        if (searchListener != null) {
            searchListener.onSearchAddress(102);
        }
    }

    /**
     * Checks run in order, and each failure shows its own toast and stops. First, a null or empty
     * country code or number fails. Next, a prefixed number shorter than 10 characters fails (9
     * fails, 10 passes). Last, an unchecked terms box fails.
     */
    @OnClick(R.id.setup_ride_submit)
    public void onClickSubmit() {

        RideEstimate estimate = orderContext.getRideEstimate();
        if (phoneNumberView.getCountryCode() == null || phoneNumberView.getCountryCode().equals("") ||
                phoneNumberView.getPhoneNumber() == null ||phoneNumberView.getPhoneNumber().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.card_swipe_error_no_phone), Toast.LENGTH_LONG).show();
            return;
        }

        if (phoneNumberView.getPhoneNumberWithPrefix().length()<10) {
            Toast.makeText(getActivity(), getString(R.string.card_swipe_error_incorrect_phone), Toast.LENGTH_LONG).show();
            return;
        }
        if (!acceptTermsCheckbox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.card_swipe_error_terms_not_accepted), Toast.LENGTH_LONG).show();
            return;
        }

        // The keyboard is hidden before the full-screen dialog or the permission prompt appears.
        Utils.hideSoftKeyboard(getActivity(),getActivity().getCurrentFocus());
        // Without the microphone permission the reader is not opened here. A grant makes
        // onRequestPermissionsResult call this method again, which repeats every check.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            connectCardReader();
            showCardSwiperDialog();
        } else {
            requestPermissions(new
                    String[]{Manifest.permission.RECORD_AUDIO}, TAG_REQUEST_MICROPHONE_CODE);
        }
    }

    /**
     * Marks the dialog as showing first, then inflates a fresh layout and stores its child views
     * in the shared fields. The waiting state is applied before the dialog is built.
     */
    private void showCardSwiperDialog() {
        isSwipeDialogShowing = true;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_card_swiper, null);
        dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        dialogIcon = (ImageView) view.findViewById(R.id.dialog_icon);
        dialogHint = (TextView) view.findViewById(R.id.dialog_hint);
        dialogButton = (TextView) view.findViewById(R.id.dialog_button);
        dialogCancel = (TextView) view.findViewById(R.id.dialog_cancel);
        showWaitingSwipeDialog();
        // Full-screen and cancelable. Dismissing it by back or outside touch clears
        // isSwipeDialogShowing and closes the reader.
        alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                .setCancelable(true)
                .setOnCancelListener(dialog -> {
                    isSwipeDialogShowing = false;
                    if (mtscra != null) {
                        mtscra.closeDevice();
                    }
                })
                .setView(view)
                .show();
    }

    /**
     * Each state method swallows any exception, so a call made while the dialog fields are still
     * null changes nothing instead of crashing.
     */
    private void showWaitingSwipeDialog() {
        try {
            dialogTitle.setText(getString(R.string.card_swipe_welcome));
            dialogHint.setText(getString(R.string.card_swipe_please_scan));
            dialogIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_dialog_swiper_card));
            dialogButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_rect_round_red));
            dialogButton.setText(getString(R.string.card_swipe_cancel));
            dialogButton.setOnClickListener(view -> {
                // This button dismisses rather than cancels, so the dialog's cancel listener does
                // not run and the flag is cleared here directly.
                if (alertDialog == null) return;
                alertDialog.dismiss();
                isSwipeDialogShowing = false;
            });
            // The secondary button is hidden in this state but keeps its space in the layout.
            dialogCancel.setVisibility(View.INVISIBLE);
        } catch (Exception ignore) {
        }
    }

    /**
     * The returned PIN is inserted into the success message. The button dismisses the dialog and
     * goes through onBackPressed, which submits the setupOrder event and closes a connected
     * reader.
     */
    private void showSuccessDialog(String pin) {
        try {
            dialogTitle.setText(getString(R.string.card_swipe_success_title));
            dialogHint.setText(getString(R.string.card_swipe_success_message, pin));
            dialogIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_swipe_success));
            dialogButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_rect_round_light_green));
            dialogButton.setText(getString(R.string.card_swipe_success_btn_text));
            dialogButton.setOnClickListener(view -> {
                alertDialog.dismiss();
                onBackPressed();
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * The main button returns to the waiting state in the same dialog so the card can be swiped
     * again. The secondary button is shown only in this state and leaves the screen the same way
     * the success button does.
     */
    private void showErrorDialog() {
        try {
            dialogTitle.setText(getString(R.string.card_swipe_failed_title));
            dialogHint.setText(getString(R.string.card_swipe_failed_message));
            dialogIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_swipe_failed));
            dialogButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_rect_round_light_red));
            dialogButton.setText(getString(R.string.card_swipe_failed_btn_text));
            dialogButton.setOnClickListener(view -> {
                showWaitingSwipeDialog();
            });
            dialogCancel.setVisibility(View.VISIBLE);
            dialogCancel.setOnClickListener(view -> {
                alertDialog.dismiss();
                onBackPressed();
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Does nothing if the reader object is missing or already connected. A failure in openDevice
     * is only printed, so onClickSubmit still goes on to show the swipe dialog.
     */
    private void connectCardReader() {
        if (mtscra != null) {
            if (!mtscra.isDeviceConnected()) {
                mtscra.setConnectionType(MTConnectionType.Audio);
                mtscra.setAddress("");
                mtscra.setConnectionRetry(true);

                try {
                    mtscra.openDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Raises the media stream to its maximum and shows the system volume UI; it is called when the
     * reader reports that it is connected.
     */
    void setVolumeToMax() {
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Only the Connected state acts; every other connection state is ignored.
     */
    private void OnDeviceStateChanged(MTConnectionState state) {
        switch (state) {
            case Connected:
                setVolumeToMax();
                break;
            default:
                break;
        }
    }

    /**
     * Null card data is ignored. Otherwise the payload is sent on the io scheduler and handled on
     * the main thread. A response counts as success only when the response, its payload and the
     * PIN are all non-null, and the loading view is hidden on every outcome.
     */
    private void OnCardDataReceived(IMTCardData cardData) {
        if (cardData != null) {
            CardSwipePayload newCard = buildCardSwipeBody(cardData);
            loadingView.show();
            bind(serviceHelper.getService().processCardSwipe(newCard)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newPayload -> {
                                if (newPayload != null && newPayload.getPayload() != null && newPayload.getPayload().getPin() != null) {
                                    showSuccessDialog(newPayload.getPayload().getPin());
                                } else {
                                    showErrorDialog();
                                }
                                loadingView.hide();
                            },
                            error -> {
                                showErrorDialog();
                                loadingView.hide();
                            }
                    ));
        }
    }

    /**
     * Copies the reader's serial, KSN, MagnePrint data and status and both tracks, then adds the
     * prefixed phone number. The ride type id and the destination text and coordinates are set
     * only when present, so a missing destination leaves all three unset.
     */
    private CardSwipePayload buildCardSwipeBody(IMTCardData cardData) {
        CardSwipePayload body = new CardSwipePayload();
        body.setDeviceSN(cardData.getDeviceSerial());
        body.setKsn(cardData.getKSN());
        body.setMagnePrint(cardData.getMagnePrint());
        body.setMagnePrintStatus(cardData.getMagnePrintStatus());
        body.setTrack1(cardData.getTrack1());
        body.setTrack2(cardData.getTrack2());
        body.setPhoneNumber(phoneNumberView.getPhoneNumberWithPrefix());
        if (orderContext != null) {
            if (orderContext.getRideType() != null)
                body.setOrderType(orderContext.getRideType().getId());
            if (orderContext.getDestination() != null) {
                body.setDestination(Utils.addressString(orderContext.getDestination()));
                body.setDestinationLat(orderContext.getDestination().getLatitude());
                body.setDestinationLng(orderContext.getDestination().getLongitude());
            }
        }
        return body;
    }

    /**
     * A confirmation dialog comes first when three things hold: the balance feature is enabled,
     * the balance is chosen for payment, and the profile's balance is non-zero. Its positive
     * button reaches onPositiveButtonClicked, which opens the promo input. In every other case the
     * input opens directly.
     */
    @OnClick(R.id.setup_ride_fare_promo_code_layout)
    public void onClickCodeInput() {
        if (getResources().getBoolean(R.bool.config_client_balance_enabled)) {
            final Profile profile = this.orderContext.getProfile();
            final boolean hasBalance = profile != null && Utils.value(profile.getCurrentBalance()) != 0;
            // if balance is already chosen for payment, warn that the promo code will be used instead of balance
            if (Utils.value(this.orderContext.useBlanaceForPayment()) && hasBalance) {
                new ErrorDialogFragment.Builder(getContext())
                        .title(getString(R.string.alert_use_promo_code_instead_of_balance_title))
                        .message(getString(R.string.alert_use_promo_code_instead_of_balance_text))
                        .positive(getString(R.string.alert_use_promo_code_instead_of_balance_continue))
                        .negative(getString(R.string.alert_use_promo_code_instead_of_balance_cancel))
                        .show(getChildFragmentManager(), TAG_CONFIRM_USE_PROMO);
                return;
            }
        }
        showPromoCodeInputDialog();
    }

    private void showPromoCodeInputDialog() {
        new TextInputDialog.Builder(this.getContext())
                .title(R.string.promo_code_title)
                .message(R.string.promo_code_message)
                .hint(R.string.promo_code_input_hint)
                .submitTitle(R.string.promo_code_submit)
                .show(getChildFragmentManager(), TAG_PROMO_CODE);
    }


    @Override
    public void onDialogInputSubmit(String tag, String code) {
        // stripToEmpty turns a null tag into an empty string, which falls to the default branch;
        // only the promo code dialog is handled.
        switch (StringUtils.stripToEmpty(tag)) {
            case TAG_PROMO_CODE: {
                submitPromoCode(code);
                break;
            }
            default:
                break;
        }

    }

    /**
     * The service answers with a Boolean: true stores the code in the view model, and false shows
     * the generic invalid-code error. A JomApiException shows its own error text, or the generic
     * text when that is null. Other errors are only logged, and the loading view is hidden on
     * every path.
     */
    private void submitPromoCode(String code) {
        loadingView.show();
        bind(serviceHelper.getService()
                .checkPromoCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    validatePromoCodeResponse(code, response, getString(R.string.promo_code_error_invalid_message));
                    loadingView.hide();
                }, error -> {
                    if ((error instanceof JomApiException)) {
                        String errorMessage = ((JomApiException) error).error;
                        if (errorMessage == null) {
                            errorMessage = getString(R.string.promo_code_error_invalid_message);
                        }
                        validatePromoCodeResponse(code, false, errorMessage);
                    }
                    Timber.e(error, "failed to verify promo code: %s", promoCode);
                    loadingView.hide();
                }));
    }

    /**
     * response is unboxed directly, so it is expected to be non-null as annotated.
     */
    private void validatePromoCodeResponse(@NonNull String code, @NonNull Boolean response, @NonNull String errorMessage) {
        if (response) {
            viewModel.setPromoCode(code);
        } else {
            new ErrorDialogFragment.Builder(getContext())
                    .title(getString(R.string.promo_code_error_title))
                    .message(errorMessage)
                    .show(getChildFragmentManager(), TAG_ERROR_PROMO_CODE);
        }
    }

    /**
     * Always returns true, so the back press is consumed here after the setupOrder event is
     * submitted and a connected reader is closed.
     */
    @Override
    public boolean onBackPressed() {
        viewModel.submitEvent(OrderEvent.setupOrder);
        if (mtscra != null && mtscra.isDeviceConnected()) {
            mtscra.closeDevice();
        }
        return true;
    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment fragment) {
        // Only the balance-versus-promo confirmation is acted on; a positive click on any other
        // error dialog, such as the promo error, does nothing.
        if (StringUtils.equals(fragment.getTag(), TAG_CONFIRM_USE_PROMO)) {
            showPromoCodeInputDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for this request code retries the submission; a denial or an empty result
        // does nothing.
        if (requestCode == TAG_REQUEST_MICROPHONE_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClickSubmit();
        }
    }

    /**
     * Runs on mtscraHandler's looper and turns the reader's message codes into calls on the
     * fragment.
     */
    private class SCRAHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                Log.e("msg.what", msg.toString());
                // These three MTSCRAEvent values are the reader message codes handled here. Other
                // codes are ignored, and exceptions are swallowed so the handler always reports the
                // message as handled.
                switch (msg.what) {
                    // The casts depend on the message code: a connection state comes with this
                    // code, and card data comes with OnDataReceived.
                    case MTSCRAEvent.OnDeviceConnectionStateChanged:
                        OnDeviceStateChanged((MTConnectionState) msg.obj);
                        break;
                    case MTSCRAEvent.OnCardDataStateChanged:
                        // Card data state changes are only logged.
                        Log.e("OnCardDataStateChanged", msg.toString());
                        break;
                    case MTSCRAEvent.OnDataReceived:
                        OnCardDataReceived((IMTCardData) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }
    }

}
