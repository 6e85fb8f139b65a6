/*
 * Drives the ride-setup panel over the map: pickup and destination search fields, a zone and point
 * picker, schedule-ride controls, car selection and a bottom sheet. User input goes to the
 * inherited viewModel, and each new order context returns through onOrderContextChanged or onStart
 * into update(), which redraws the widgets from that context. Resource booleans decide which
 * features appear, and the same checks recur in onCreateView and update(). Layout changes and
 * bottom-sheet state changes recompute the top and bottom map padding and report it to the view
 * model. Host-level actions go out through the Listener that the attaching context implements, and
 * address searches go through SearchLocationFragmentListener.
 */
package com.dralelia.client.features.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jaredrummler.android.device.DeviceName;
import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.api.model.CarModel;
import com.dralelia.api.model.CityDetails;
import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.Zone;
import com.dralelia.api.model.ZonePoint;
import com.dralelia.api.model.ZonePointGroup;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.DateTimePickerDialog;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.ExtraFeeConfirmationDialog;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.main.widgets.SearchLocationView;
import com.dralelia.client.features.my_cars.MyCarsFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderExtraFee;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Also receives the date-time picker result (onDateTimeSelected), extra-fee confirmation answers
 * (onExtraFeeConfirmed and onExtraFeeDeclined) and the map picker's date (onPickerSelectedDate);
 * orderContext, viewModel and serviceHelper are inherited.
 */
public class SetupLocationFragment extends BaseFragment implements DateTimePickerDialog.Listener, ExtraFeeConfirmationDialog.Listener, MapFragment.OnPickerDateSelected {

    public static final String TAG_DATE_TIME_PICKER = "tag_date_time_picker";
    public static final String TAG_CONFIRM_HOURLY_FEE = "TAG_CONFIRM_HOURLY_FEE";
    public static final String TAG_CONFIRM_OXYGEN_FEE = "TAG_CONFIRM_OXYGEN_FEE";
    public static final String TAG_CONFIRM_WEIGHT_FEE = "TAG_CONFIRM_WEIGHT_FEE";
    /**
     * Extra key under which the car-selection screen returns the chosen MyCar, read in
     * onActivityResult.
     */
    public static final String ARG_SELECTED_CAR = "arg_selected_car";
    /**
     * Argument that opens MyCarsFragment in selection mode from onClickSelectCar.
     */
    public static final String ARG_SELECT_CAR = "arg_select_car";
    /**
     * Ties the startActivityForResult call in onClickSelectCar to its handling in
     * onActivityResult.
     */
    private static final int SELECT_CAR_REQUEST_CODE = 200;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    /**
     * Wraps bottomSheet; its state decides which top edge updateMapPadding subtracts from the
     * bottom gap.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.schedule_drive)
    TextView scheduleDrive;
    @BindView(R.id.schedule_drive_in_page)
    TextView scheduleDriveInPage;
    @BindView(R.id.setup_location_date_time)
    TextView setupLocationDateTime;
    @BindView(R.id.linked_drive)
    TextView linkedDrive;
    @BindView(R.id.pickup_location_view)
    ViewGroup pickupLocationView;
    @BindView(R.id.destination_location_view)
    ViewGroup destinationLocationView;
    @BindView(R.id.setup_location_zone_picker)
    ViewGroup zonePicker;
    @BindView(R.id.setup_location_zone_picker_group_name)
    NumberPicker zonePickerGroupName;
    @BindView(R.id.setup_location_zone_picker_point_name)
    NumberPicker zonePickerPointName;
    @BindView(R.id.current_location)
    ImageButton currentLocationButton;
    @BindView(R.id.next_scheduled_ride_details)
    TextView nextScheduledRideDetails;
    @BindView(R.id.car_details)
    TextView carDetails;

    @BindView(R.id.select_car)
    ConstraintLayout selectCar;


    @BindView(R.id.place_pin_order)
    Button placePinOrder;

    @BindView(R.id.zone_description)
    TextView zoneDescription;

    @BindView(R.id.zone_title)
    TextView zoneTitle;

    @BindView(R.id.zone_overlay_Layout)
    RelativeLayout zoneOverlayLayout;

    @BindView(R.id.setup_location_layout)
    ConstraintLayout setupLocationLayout;

    @BindColor(R.color.theme_background_pin_translucent)
    int colorNextScheduledOrder;

    /**
     * Filled by the member injector from the binding named date_time_format_short;
     * updateWithNextScheduledOrder may replace it with a fixed 24-hour pattern.
     */
    @Inject
    @Named("date_time_format_short")
    DateFormat dateFormat;
    /**
     * Both search fields keyed by 101 for pickup and 102 for destination, the same codes passed to
     * SearchLocationFragmentListener.onSearchAddress.
     */
    private SparseArray<SearchLocationView> searchLocationViews = new SparseArray<>(2);
    private SearchLocationView pickupView;
    private SearchLocationView destinationView;
    private Listener listener;
    /**
     * Holds the schedule date last shown; onPickerSelectedDate formats this field, so onCreateView
     * and update() keep it in step with the schedule date.
     */
    private Calendar calendar = Calendar.getInstance();
    private SearchLocationFragmentListener searchListener;
    private String osVersion;
    private String model;
    /**
     * Set once the zone overlay has been shown for a valid zone; a tap that dismisses the overlay
     * leaves it true, so update() does not bring the overlay back until an invalid zone resets it.
     */
    boolean isZoneOverlayShowing = false;


    private String brand;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_location, container, false);
        // ButterKnife.bind must run before any @BindView field below is read.
        ButterKnife.bind(this, view);
        boolean collapseEmpty = getResources().getBoolean(R.bool.config_collapse_empty_setup_location_view);
        // The same collapse-when-empty setting applies to both search fields.
        pickupView = new SearchLocationView(pickupLocationView, collapseEmpty);
        // The destination field is hidden when the app has only a pickup or a products list, but
        // its SearchLocationView is still created below, so later code can use destinationView
        // without null checks.
        if (getResources().getBoolean(R.bool.config_has_only_pickup) || getResources()
                .getBoolean(R.bool.config_has_products_list)) {
            destinationLocationView.setVisibility(View.GONE);
        } else {
            destinationLocationView.setVisibility(View.VISIBLE);
        }

        destinationView = new SearchLocationView(destinationLocationView, collapseEmpty);

        // Key 101 maps to pickup and 102 to destination, matching the codes sent with each search
        // click.
        searchLocationViews.put(101, pickupView);
        searchLocationViews.put(102, destinationView);

        if (getResources().getBoolean(R.bool.config_has_only_pickup)) {
            pickupView.setLabel(R.string.choose_location);
        } else {
            pickupView.setLabel(R.string.pickup_location);
        }
        destinationView.setLabel(R.string.destination_location);

        // Expanding one field collapses the other when the other has a blank location name, so two
        // empty fields are not left expanded side by side.
        pickupView.setOnStateChanging(searchLocationView -> {

            if (pickupView.isExpanding() && StringUtils.isBlank(destinationView.getLocationName())) {
                destinationView.collapse();
            }
        });
        destinationView.setOnStateChanging(searchLocationView -> {
            if (destinationView.isExpanding() && StringUtils.isBlank(pickupView.getLocationName())) {
                pickupView.collapse();
            }
        });


        if (getResources().getBoolean(R.bool.config_has_selected_car_feature)) {
            selectCar.setVisibility(View.VISIBLE);
        } else {
            selectCar.setVisibility(View.GONE);
        }

        destinationView.setLeftIcon(R.drawable.green_dot);

        pickupView.setOnAddressSelected(this::onPickupAddressSelected);
        pickupView.setOnSearchClicked(this::onPickupSearchClicked);

        destinationView.setOnAddressSelected(this::onDestinationAddressSelected);
        destinationView.setOnSearchClicked(this::onDestinationSearchClicked);

        // The peek height sets how much of the collapsed sheet stays visible above the bottom
        // edge.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.seekbar_peek_height));

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The callback can fire after the view is torn down; getView() is null then and no
                // padding is computed.
                if (getView() == null) {
                    return;
                }
                // A sheet state change moves the covered area, so padding is recomputed from the
                // root view's bottom edge.
                updateMapPadding(getView().getBottom());
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Scheduling shows either the in-page button or the separate schedule button, never both;
        // the separate one can be restyled with the changed text, white text and a pink outline.
        if (getResources().getBoolean(R.bool.config_schedule_ride_enabled)) {
            if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
                scheduleDriveInPage.setVisibility(View.VISIBLE);
            } else {
                scheduleDrive.setVisibility(View.VISIBLE);
                if (getResources().getBoolean(R.bool.config_has_scheduled_ride_text_changed)) {
                    scheduleDrive.setText(getResources().getString(R.string.scheduled_ride_changed_text));
                    scheduleDrive.setTextColor(Color.WHITE);
                    scheduleDrive.setBackgroundResource(R.drawable.background_pink_outline);
                }
            }
        }

        // With the date-time row enabled, the schedule date starts at the earliest pickup time.
        // When the picker opens automatically, an existing date is kept; otherwise the date is
        // reset each time the view is created.
        if (getResources().getBoolean(R.bool.config_setup_location_date_time_enabled)) {
            setupLocationDateTime.setVisibility(View.GONE);
            if (getResources().getBoolean(R.bool.should_open_schedule_time_picker_automatically)) {
                if (viewModel.getScheduleRideDate() == null) {
                    calendar.setTimeInMillis(getPickupMinimumDate());
                    viewModel.setScheduleRideDate(calendar.getTime());
                }
            } else {
                calendar.setTimeInMillis(getPickupMinimumDate());
                viewModel.setScheduleRideDate(calendar.getTime());
            }
        }

        // Only profiles whose is_dispatcher equals the string "1" get the place-by-pin button.
        if (orderContext.getProfile() != null && orderContext.getProfile().getIs_dispatcher() != null && orderContext
                .getProfile().getIs_dispatcher().equals("1")) {
            placePinOrder.setVisibility(View.VISIBLE);
        }

        setupZonePicker();

        // Every relayout passes the root's new bottom edge to updateMapPadding, so padding follows
        // size changes of the panel.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateMapPadding(bottom);
        });

        return view;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // The device name arrives asynchronously: the request is made after the 5 s delay, so it
        // takes the model the lookup gave by then.
        DeviceName.with(getActivity()).request((info, error) -> {
            String manufacturer = info.manufacturer;

            this.brand = manufacturer;
            String name = info.getName();

            this.model = name;
        });
        // The SDK level is sent as a decimal string; API level 29, for example, gives "29".
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        if (getResources().getBoolean(R.bool.should_send_app_details)) {
            // defer creates the service call only when the delayed subscription starts, 5000 ms
            // later; it runs on the io scheduler, and both the response and any error are dropped.
            bind(rx.Observable.defer(() -> serviceHelper.getService().sendAppDetails(Utils.getCurrentAppVersionName(getActivity()), osVersion,
                    model)).delaySubscription(5000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(responseBody -> {
            }, throwable -> {
            }));
        }

        if (getResources().getBoolean(R.bool.should_send_firebase_auth)) {
            sendFirebaseToken();
        }

        if (getResources().getBoolean(R.bool.config_check_app_version_enabled)) {
            checkLatestBuild();
        }

    }


    /**
     * Fetches the Firebase instance-ID token and posts it to the service; a failed lookup is only
     * logged under the tag TOKEN, and nothing is sent.
     */
    public void sendFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("TOKEN", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();


                // Both success and failure of the upload are logged through Timber at error level.
                bind(serviceHelper.getService().sendFirebaseAuth(token).subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                    Timber.e(responseBody.toString(), "FIREBASE_SUCCESS");
                }, throwable -> {
                    Timber.e(throwable, "FIREBASE_error");
                }));
            }
        });
    }

    private void checkLatestBuild() {
        if (listener != null) {
            listener.onCheckLatestBuild();
        }
    }


    /**
     * Shows the make and model of the view model's selected car, or the select-car prompt when
     * there is no car or the car has no model.
     */
    private void setSelectedCarDetails() {
        MyCar selectedCarModel = viewModel.getSelectedCarModel();
        if (selectedCarModel == null || selectedCarModel.getCarModel() == null) {
            carDetails.setText(getString(R.string.select_car));
        } else {
            CarModel carModel = selectedCarModel.getCarModel();
            carDetails.setText(getString(R.string.car_details_template, carModel.getCarMakeName(), carModel.getName()));
        }
    }

    private void setupZonePicker() {
        // The picker is shown here only if zones are enabled and the current zone passes
        // isZoneValidForPicker; update() later shows or hides it as the zone changes.
        if (getResources().getBoolean(R.bool.config_pickup_zones_enabled) && isZoneValidForPicker(orderContext.getZone())) {
            zonePicker.setVisibility(View.VISIBLE);
        }

        zonePickerGroupName.setOnValueChangedListener((numberPicker, oldValue, newValue) -> {
            // setZoneGroup disables the pickers while it fills them, so value changes made by code
            // are not sent to the view model.
            if (!numberPicker.isEnabled()) {
                return;
            }
            Zone zone = orderContext.getZone();
            ZonePointGroup zonePointGroup = null;
            // Position 0 is the placeholder, so value 3 means groups index 2; value 0 gives index
            // -1, which leaves the group null.
            int index = newValue - 1;
            if (zone != null && zone.getGroups() != null && index >= 0 && index < zone.getGroups().size()) {
                zonePointGroup = zone.getGroups().get(index);
            }
            // Choosing a group clears the point by passing null for it.
            viewModel.setZone(zone, zonePointGroup, null);
        });
        zonePickerPointName.setOnValueChangedListener((numberPicker, oldValue, newValue) -> {
            if (!numberPicker.isEnabled()) {
                return;
            }
            ZonePointGroup zonePointGroup = orderContext.getZonePointGroup();
            ZonePoint zonePoint = null;
            // The same placeholder offset applies: value 1 is the group's first point.
            int index = newValue - 1;
            if (zonePointGroup != null && zonePointGroup.getPoints() != null && index >= 0 && index < zonePointGroup.getPoints()
                    .size()) {
                zonePoint = zonePointGroup.getPoints().get(index);
            }
            viewModel.setZone(orderContext.getZone(), zonePointGroup, zonePoint);
            // The host hears onZoneChanged only when an actual point was picked, not the
            // placeholder.
            if (zonePoint != null && listener != null) {
                listener.onZoneChanged();
            }
        });
    }

    /**
     * bottomGap arrives as the root view's bottom edge and leaves as the height covered at the
     * bottom: a root bottom of 1920 px and a sheet top of 1500 px give 420 px of bottom padding.
     */
    private void updateMapPadding(int bottomGap) {


        ViewGroup view = destinationLocationView;
        // The top padding reaches the bottom of the zone picker when it is visible, and the bottom
        // of the destination field otherwise.
        if (zonePicker.getVisibility() == View.VISIBLE) {
            view = zonePicker;
        }

        int topGap = 0;
        // When expanded, the whole sheet counts as covered. When collapsed, measuring starts at
        // the schedule button in use, or at the sheet when scheduling is off.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            topGap = Utils.getViewGlobalBottom(view);
            bottomGap = bottomGap - bottomSheet.getTop();
        } else {
            topGap = Utils.getViewGlobalBottom(view);
            if (getResources().getBoolean(R.bool.config_schedule_ride_enabled)) {

                if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
                    bottomGap = bottomGap - scheduleDriveInPage.getTop();
                } else {
                    bottomGap = bottomGap - scheduleDrive.getTop();
                }
            } else {
                bottomGap = bottomGap - bottomSheet.getTop();
            }

        }
        // Padding is written only while resumed and only when it differs from what the order
        // context already holds, so repeated layouts with the same sizes send nothing.
        if (isResumed() && (orderContext.getMapPaddingBottom() != bottomGap || orderContext.getMapPaddingTop() != topGap)) {
            viewModel.setMapPadding(topGap, bottomGap);
        }
    }

    /**
     * Lifts the current-location button by margin_3_5x from the bottom while a location is being
     * chosen with a pin; onPinDestinationSelected sets the bottom margin back to 0.
     */
    public void changeParamsIfChoosingLocationWithPin() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) currentLocationButton.getLayoutParams();
        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_0_25x), (int) getResources().getDimension(R.dimen.margin_3_5x));
        currentLocationButton.setLayoutParams(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the Listener only if it implements the interface; otherwise listener
        // stays null and each call through it is skipped.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
        searchListener = Utils.getFragmentListener(this, SearchLocationFragmentListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are cleared, so callbacks that arrive after detach reach no host.
        listener = null;
        searchListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // update() touches the views made in onCreateView, which has already run by onStart.
        if (orderContext != null) {
            update(orderContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the host to look up the next scheduled ride when that feature is on.
        if (getResources().getBoolean(R.bool.config_show_next_scheduled_order_details)) {
            if (listener != null) {
                listener.onSearchNextScheduledRide();
            }
        }
    }

    private void onPickupSearchClicked(SearchLocationView searchLocationView) {
        // Marks pickup as the field being searched before asking the listener to search for key
        // 101.
        viewModel.setClickedPickup(true);
        if (searchListener != null) {
            searchListener.onSearchAddress(101);
        }


    }

    private void onDestinationSearchClicked(SearchLocationView searchLocationView) {
        viewModel.setClickedPickup(false);
        // The destination's right icon doubles as a clear button: with an address set (cancel
        // icon), a tap clears both the field and the view-model destination; with none (search
        // icon), it opens the search for key 102.
        SearchLocationView destinationLocation = destinationView;
        Address selectedAddress = destinationLocation.getSelectedAddress();
        if (selectedAddress != null) {
            destinationLocation.setAddress(null);
            onDestinationAddressSelected(null);
        } else {
            if (searchListener != null) {
                searchListener.onSearchAddress(102);
            }
        }
    }

    private void onPickupAddressSelected(Address address) {
        // A pickup address goes straight to the view model; its icon does not change.
        viewModel.setPickup(address);


    }

    private void onDestinationAddressSelected(Address address) {
        updateDestinationSearchIcon(address);
        viewModel.setDestination(address);
    }

    /**
     * The cancel icon shows while a destination is set and the search icon otherwise, the same
     * test onDestinationSearchClicked uses to choose between clearing and searching.
     */
    private void updateDestinationSearchIcon(Address address) {
        if (address != null) {
            destinationView.setRightIcon(R.drawable.ic_cancel_plain);
        } else {
            destinationView.setRightIcon(R.drawable.ic_search);
        }
    }

    @OnClick(R.id.current_location)
    public void onClickCurrentLocation() {
        if (listener != null) {
            listener.onShowCurrentLocation();
        }
    }

    @OnClick(R.id.schedule_drive)
    public void onClickScheduleDrive() {
        // A scheduled order needs a destination; without one an error dialog is shown and no event
        // is submitted.
        if (viewModel.getDestination() == null) {
            new ErrorDialogFragment.Builder(getActivity()).title(getString(R.string.no_destination_error)).message(getString(R.string.no_destination_error_text)).positive(
                    getString(R.string.ok)).show(getActivity().getSupportFragmentManager(), null);
        } else {
            viewModel.submitEvent(OrderEvent.placeScheduledOrder);
        }
    }

    @OnClick(R.id.schedule_drive_in_page)
    public void onClickScheduleDriveInPage() {
        // The dialog opens at the earliest allowed pickup time, which is also its lower bound; the
        // upper bound comes from getPickupMaximumDate.
        long min = getPickupMinimumDate();
        DateTimePickerDialog.newInstance(min, getPickupMaximumDate(min), min).show(getChildFragmentManager(),
                TAG_DATE_TIME_PICKER);
    }

    @OnClick(R.id.select_car)
    public void onClickSelectCar() {

        // ARG_SELECT_CAR opens MyCarsFragment in selection mode; the chosen car comes back to
        // onActivityResult under SELECT_CAR_REQUEST_CODE.
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_SELECT_CAR, true);
        Intent intent = ToolbarContentActivity.newIntent(getContext(), arguments, MyCarsFragment.class);

        startActivityForResult(intent, SELECT_CAR_REQUEST_CODE);


    }

    @OnClick(R.id.linked_drive)
    public void onClickLinkedRide() {
        viewModel.submitEvent(OrderEvent.showLinkedOrder);
    }

    /**
     * Stores the given context in this.orderContext and redraws the widgets from it; it needs
     * onCreateView to have run first, since it touches the search views and bound widgets.
     */
    public void update(OrderContext orderContext) {
        this.orderContext = orderContext;
        pickupView.setAddress(orderContext.getPickup());
        destinationView.setAddress(orderContext.getDestination());
        updateDestinationSearchIcon(orderContext.getDestination());
        // The linked-ride button shows for a linked order whose state is anything but dropped, in
        // any letter case.
        if (orderContext.getLinkedOrder() != null && !orderContext.getLinkedOrder().getState().equalsIgnoreCase("dropped")) {
            linkedDrive.setVisibility(View.VISIBLE);
        } else {
            linkedDrive.setVisibility(View.GONE);
        }
        // Without city details the bottom sheet is hidden, and the schedule buttons below are
        // hidden as well.
        if (orderContext.getCityDetails() == null) {
            bottomSheet.setVisibility(View.GONE);
        } else {
            bottomSheet.setVisibility(View.VISIBLE);
        }

        // The date row stays GONE but still gets the formatted date, and calendar is synced so
        // onPickerSelectedDate shows the same time.
        if (getResources().getBoolean(R.bool.config_setup_location_date_time_enabled) && orderContext
                .getScheduleRideDate() != null) {
            setupLocationDateTime.setVisibility(View.GONE);
            setupLocationDateTime.setText(dateFormat.format(orderContext.getScheduleRideDate()));
            calendar.setTime(orderContext.getScheduleRideDate());
        }

        if (getResources().getBoolean(R.bool.config_schedule_ride_enabled)) {
            // Scheduling needs both a pickup and city details; either one missing hides the
            // schedule button in use.
            if (orderContext.getPickup() == null || orderContext.getCityDetails() == null) {
                if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
                    scheduleDriveInPage.setVisibility(View.GONE);
                } else {
                    scheduleDrive.setVisibility(View.GONE);
                }
            } else {
                if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
                    scheduleDriveInPage.setVisibility(View.VISIBLE);
                } else {
                    scheduleDrive.setVisibility(View.VISIBLE);
                    if (getResources().getBoolean(R.bool.config_has_scheduled_ride_text_changed)) {
                        scheduleDrive.setText(getResources().getString(R.string.scheduled_ride_changed_text));
                        scheduleDrive.setTextColor(Color.WHITE);
                        scheduleDrive.setBackgroundResource(R.drawable.background_pink_outline);
                    }
                }
            }
        }

        // The fare goes through updateWithEstimate, which falls back to the minimum fare when the
        // estimate is incomplete.
        updateWithEstimate(orderContext.getRideEstimate());
        updateEta(orderContext.getRideEstimateForRideType());
        if (getResources().getBoolean(R.bool.config_pickup_zones_enabled)) {
            updateZone(orderContext);
        }
        if (getResources().getBoolean(R.bool.config_has_selected_car_feature)) {

            setSelectedCarDetails();
        }
    }

    /**
     * An invalid zone hides the picker and the overlay and stops here; a valid one shows the
     * overlay only if it is not already flagged, shows the picker and reloads both value lists.
     */
    private void updateZone(OrderContext orderContext) {
        Zone zone = orderContext.getZone();
        if (!isZoneValidForPicker(zone)) {
            zonePicker.setVisibility(View.GONE);
            changeZoneOverlayState(zone, false);
            return;
        } else {
            if (!isZoneOverlayShowing) {
                changeZoneOverlayState(zone, true);
            }

            zonePicker.setVisibility(View.VISIBLE);
        }

        String[] groupValues = getZonePickerGroupNames(zone);
        // NumberPicker needs its displayed array to cover the whole value range. So when
        // shrinking, the maximum is lowered first, and when growing, the names are set first.
        // Going from 5 names to 3, for example, max drops from 4 to 2 before the 3-name array is
        // set.
        if (zonePickerGroupName.getMaxValue() > groupValues.length - 1) {
            zonePickerGroupName.setMaxValue(groupValues.length - 1);
            zonePickerGroupName.setDisplayedValues(groupValues);
        } else {
            zonePickerGroupName.setDisplayedValues(groupValues);
            zonePickerGroupName.setMaxValue(groupValues.length - 1);
        }
        // Refills the point picker for the context's group and moves both pickers to the current
        // selection.
        setZoneGroup(zone, orderContext.getZonePointGroup());
    }

    private void changeZoneOverlayState(Zone zone, boolean overlayVisible) {
        // A visible overlay replaces the setup layout and shows the zone's title and description;
        // a tap swaps the two back without resetting isZoneOverlayShowing.
        if (overlayVisible) {
            setupLocationLayout.setVisibility(View.GONE);
            zoneOverlayLayout.setVisibility(View.VISIBLE);

            if (zone != null) {
                zoneTitle.setText(zone.getTitle());
                zoneDescription.setText(zone.getDescription());
            }
            zoneOverlayLayout.setOnClickListener(view -> {
                setupLocationLayout.setVisibility(View.VISIBLE);
                zoneOverlayLayout.setVisibility(View.GONE);
            });
            isZoneOverlayShowing = true;
        } else {
            // Hiding also clears the texts and the flag, so a later valid zone shows the overlay
            // again.
            setupLocationLayout.setVisibility(View.VISIBLE);
            zoneOverlayLayout.setVisibility(View.GONE);
            zoneTitle.setText(null);
            zoneDescription.setText(null);
            isZoneOverlayShowing = false;
        }
    }

    private boolean isZoneValidForPicker(Zone zone) {
        // For example, groups [A without points, B with 2 points] pass, while [A without points]
        // or an empty group list fail.
        boolean isValid = zone != null && zone.getGroups() != null && !zone.getGroups().isEmpty();
        boolean containsGroupWithPoints = false;
        if (isValid) {
            for (ZonePointGroup group : zone.getGroups()) {
                if (group.getPoints() != null && !group.getPoints().isEmpty()) {
                    containsGroupWithPoints = true;
                    break;
                }
            }
        }

        //Valid zone should contain at least 1 group and at least 1 group should contain points
        return isValid && containsGroupWithPoints;
    }

    /**
     * Both pickers are disabled while values are set, so their listeners skip these changes; the
     * finally block enables them again even if filling throws.
     */
    private void setZoneGroup(Zone zone, ZonePointGroup zonePointGroup) {
        zonePickerGroupName.setEnabled(false);
        zonePickerPointName.setEnabled(false);
        try {
            String[] pointValues = getZonePickerPointNames(zonePointGroup);
            // Uses the same ordering rule as the group picker in updateZone, so the array always
            // covers the range.
            if (zonePickerPointName.getMaxValue() > pointValues.length - 1) {
                zonePickerPointName.setMaxValue(pointValues.length - 1);
                zonePickerPointName.setDisplayedValues(pointValues);
            } else {
                zonePickerPointName.setDisplayedValues(pointValues);
                zonePickerPointName.setMaxValue(pointValues.length - 1);
            }

            // The group and point are found by comparing Utils.value of their ids rather than by
            // reference; a null group, list or point gives -1.
            int zoneGroupIndex = zonePointGroup != null && zone.getGroups() != null ? Utils.indexOf(zonePointGroup,
                    zone.getGroups(),
                    (o1, o2) -> Utils.value(o1.getId()) == Utils.value(o2
                            .getId())) : -1;
            ZonePoint zonePoint = orderContext.getZonePoint();
            int zonePointIndex = zonePoint != null && zonePointGroup != null && zonePointGroup.getPoints() != null ? Utils
                    .indexOf(zonePoint,
                            zonePointGroup.getPoints(),
                            (o1, o2) -> Utils.value(o1.getId()) == Utils
                                    .value(o2.getId())) : -1;
            // The +1 skips the placeholder: an index of -1 shows the placeholder at 0, and index 0
            // shows value 1.
            zonePickerGroupName.setValue(zoneGroupIndex + 1);
            zonePickerPointName.setValue(zonePointIndex + 1);
        } finally {
            zonePickerGroupName.setEnabled(true);
            zonePickerPointName.setEnabled(true);
        }
    }

    /**
     * Placeholder first, then one title per group in list order, so array position n+1 is groups
     * index n, matching the offset the listeners undo.
     */
    private String[] getZonePickerGroupNames(Zone zone) {
        List<ZonePointGroup> groups = zone.getGroups();
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.zone_picker_value_select));
        if (groups != null) {
            for (ZonePointGroup group : groups) {
                names.add(group.getTitle());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Always returns at least the placeholder; a null group gives only it, and blank point titles
     * become empty strings.
     */
    private String[] getZonePickerPointNames(ZonePointGroup zonePointGroup) {
        List<String> names = new ArrayList<>();
        if (zonePointGroup == null) {
            names.add(getString(R.string.zone_picker_value_select));
        } else {
            names.add(getString(R.string.zone_picker_value_select));
            if (zonePointGroup.getPoints() != null) {
                for (ZonePoint point : zonePointGroup.getPoints()) {
                    names.add(StringUtils.defaultIfBlank(point.getTitle(), ""));
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Hidden when there is no order or the feature is off; otherwise the with-destination format
     * is chosen when the destination is a non-empty string.
     */
    public void updateWithNextScheduledOrder(Order order) {
        if (order == null || !getResources().getBoolean(R.bool.config_show_next_scheduled_order_details)) {
            nextScheduledRideDetails.setVisibility(View.GONE);
        } else {
            String details = order.getDestination() != null && !order.getDestination()
                    .equals("") ? getString(R.string.next_scheduled_ride__with_destination_details_format) : getString(
                    R.string.next_scheduled_ride_details_format);
            if (getResources().getBoolean(R.bool.has_white_text_color_schedule_ride_text)) {
                nextScheduledRideDetails.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                nextScheduledRideDetails.setBackgroundColor(colorNextScheduledOrder);
            }
            if (getResources().getBoolean(R.bool.config_has_24_hours_format)) {
                // This replaces the field, so later date texts in this fragment also use this
                // dd/MM/yyyy HH:mm pattern.
                dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);
            }
            // getScheduledForDate is taken as seconds and multiplied by 1000 into the millisecond
            // Number that DateFormat.format accepts; the format arguments are the date, then the
            // destination.
            nextScheduledRideDetails.setText(String.format(details,
                    dateFormat.format(order.getScheduledForDate() * 1000),
                    order.getDestination()));
            nextScheduledRideDetails.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickedNextScheduledRide();
                }
            });
            nextScheduledRideDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing ride type, city details, estimate or total falls back to updateWithMinFare.
     */
    private void updateWithEstimate(RideEstimate rideEstimate) {
        RideType rideType = orderContext.getRideType();
        CityDetails cityDetails = orderContext.getCityDetails();
        if (rideType == null || cityDetails == null || rideEstimate == null || rideEstimate.getTotal() == null) {
            updateWithMinFare();
            return;
        }
        double increase = rideEstimate.getSurgePercent();
        Double total = rideEstimate.getTotal();
        Timber.d("updateWithDistanceMatrix: using surge increase: %s, increase: %.2f",
                increase,
                increase);
        if (getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
            setFareEstimate(R.string.setup_ride_fare_estimate_label, total, increase, orderContext.getCurrency());
        }


    }

    /**
     * The minimum fare is the ride type's minimum price passed with the surge increase of the
     * ride-type estimate to RideEstimate.baseCost; without a ride type or city details it returns
     * with nothing shown.
     */
    private void updateWithMinFare() {
        RideType rideType = orderContext.getRideType();
        CityDetails cityDetails = orderContext.getCityDetails();
        RideEstimate rideEstimate = orderContext.getRideEstimateForRideType();
        if (rideType == null || cityDetails == null) {
            return;
        }
        double increase = RideEstimate.getIncrease(rideEstimate);
        double fareEstimate = RideEstimate.baseCost(rideType.getMinimumPrice(), increase);
        if (getResources().getBoolean(R.bool.config_has_fare_estimate_visible)) {
            setFareEstimate(R.string.setup_ride_minimum_fare, fareEstimate, increase, orderContext.getCurrency());
        }

    }

    private void setFareEstimate(@StringRes int labelRes, double fareEstimate, double surgeMultiplier, String currency) {
        Utils.formatCurrency(fareEstimate, currency);
    }

    private void updateEta(RideEstimate rideEstimate) {
    }

    // Current time rounded down to 5 minutes, plus 30 minutes
    private long getPickupMinimumDate() {
        long min = Calendar.getInstance().getTimeInMillis();
        // Integer division drops the part past the last 5-minute mark: 10:07:30 becomes 10:05:00,
        // then 10:35:00 after adding 1800000 ms.
        min = min / 300000L * 300000L + 1800000L;
        return min;
    }

    private long getPickupMaximumDate(long min) {
        return 0;
    }

    @OnClick(R.id.setup_location_date_time)
    public void onClickPickupDateTime() {

        // Marks MapFragment's static date-text flag as dirty before opening the picker.
        MapFragment.IS_DATE_PICKER_TEXT_DIRTY = true;

        long min = getPickupMinimumDate();
        DateTimePickerDialog.newInstance(min, getPickupMaximumDate(min), min).show(getChildFragmentManager(),
                TAG_DATE_TIME_PICKER);
    }

    @OnClick(R.id.place_pin_order)
    public void onClickPlacePinOrder() {
        if (listener != null) {
            listener.onClickPlacePinOrder();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the car request that carries data is handled; a car without a
        // model is ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == SELECT_CAR_REQUEST_CODE) {
            MyCar selectedCarModel = (MyCar) data.getSerializableExtra(ARG_SELECTED_CAR);
            if (selectedCarModel != null && selectedCarModel.getCarModel() != null) {
                CarModel carModel = selectedCarModel.getCarModel();
                carDetails.setText(getString(R.string.car_details_template, carModel.getCarMakeName(),
                        carModel.getName()));
                // The car id is saved under selectedCarId in preferences as well as passed to the
                // view model.
                Prefs.putLong("selectedCarId", selectedCarModel.getId());


                viewModel.setSelectedCar(selectedCarModel);
            }


        }
    }


    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);

        // Passes the field rather than the parameter, so it renders whatever the superclass call
        // left in orderContext.
        update(this.orderContext);
    }

    @Override
    public void onDateTimeSelected(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        // A fresh Calendar keeps the current seconds and milliseconds, since set() changes only
        // the given fields; month is zero-based, as Calendar expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hourOfDay, minute);
        viewModel.setScheduleRideDate(calendar.getTime());
        // In-page mode confirms the scheduled order at once; otherwise only the date row's text
        // changes.
        if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
            scheduleDriveInPage.setText(dateFormat.format(calendar.getTime()));
            viewModel.submitEvent(OrderEvent.confirmScheduledOrder);
        } else {

            setupLocationDateTime.setText(dateFormat.format(calendar.getTime()));
        }
    }

    @Override
    public void onExtraFeeConfirmed(OrderExtraFee extraFee) {
        // Each of the three handled fees sets its own flag to true; onExtraFeeDeclined sets the
        // same flag to false.
        switch (extraFee) {
            case hourlyCharge:
                viewModel.setHasHourlyCharges(true);
                break;
            case oxygenCharge:
                viewModel.setHasOxygenCharges(true);
                break;
            case weightCharge:
                viewModel.setHasWeightCharges(true);
                break;
        }
    }

    @Override
    public void onExtraFeeDeclined(OrderExtraFee extraFee) {
        switch (extraFee) {
            case hourlyCharge:
                viewModel.setHasHourlyCharges(false);
                break;
            case oxygenCharge:
                viewModel.setHasOxygenCharges(false);
                break;
            case weightCharge:
                viewModel.setHasWeightCharges(false);
                break;
        }
    }

    @Override
    public void onPickerSelectedDate(Date date) {
        // Formats the fragment's calendar, which update() keeps synced with the schedule date.
        if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
            scheduleDriveInPage.setText(dateFormat.format(calendar.getTime()));
        } else {

            setupLocationDateTime.setText(dateFormat.format(calendar.getTime()));
        }
    }

    /**
     * Callbacks to the host, connected in onAttach; every call site here checks for null first.
     */
    public interface Listener {
        void onShowCurrentLocation();

        void onZoneChanged();

        void onCheckLatestBuild();

        void onClickPlacePinOrder();

        void onClickedNextScheduledRide();

        void onSearchNextScheduledRide();
    }

    /**
     * Puts the current-location button's bottom margin back to 0 after a pin destination is
     * chosen, undoing changeParamsIfChoosingLocationWithPin.
     */
    public void onPinDestinationSelected() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) currentLocationButton.getLayoutParams();

        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_0_25x), 0);

        currentLocationButton.setLayoutParams(params);
    }


}
