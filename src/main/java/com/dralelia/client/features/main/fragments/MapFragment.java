/*
 * Shows the ride-order map: it hosts a Google map in a child fragment, lets the user choose a
 * pickup or destination by dragging the map under a fixed pin, and draws pins, the route polyline
 * and driver cars for each order state. Order-state callbacks such as onSetupOrder, onConfirmOrder
 * and onDriverIncoming decide which pins, route and subscriptions are live. User gestures feed
 * mapMovedSubject, whose debounced stream reverse-geocodes the map center into the view model's
 * pickup or destination. Driver positions flow through driverLocationSubject, which animates the
 * car marker, trims the route and can trigger a reroute when the car leaves the path.
 * Subscriptions held in fields are cancelled by unbindMapSubscriptions on unbind and onDestroy.
 */
package com.dralelia.client.features.main.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dralelia.api.model.DirectionsResponse;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.ZonePoint;
import com.dralelia.api.model.ZonePointGroup;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.DateTimePickerDialog;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.dralelia.client.model.directions.LatLngInterpolator;
import com.dralelia.client.model.location.NearestDriversViewModel;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.model.order.PositionUpdateHandler;
import com.dralelia.client.model.order.PositionUpdateViewModel;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class MapFragment extends BaseFragment implements PositionUpdateHandler,
        DateTimePickerDialog.Listener {

    /**
     * The map child fragment is added under this tag so that onCreateView can find the restored
     * instance after recreation instead of adding a second map.
     */
    public static final String TAG_SUPPORT_MAP_FRAGMENT = "support_map_fragment";
    /**
     * Every driver marker tag in markers starts with this prefix, e.g. "driver42". clearDriverPins
     * removes exactly the entries whose key starts with it.
     */
    public static final String TAG_DRIVER_PIN_PREFIX = "driver";

    public static boolean IS_DATE_PICKER_TEXT_DIRTY = false;

    /**
     * Route color, applied in focusDirections once a new polyline is drawn.
     */
    @ColorInt
    @BindColor(R.color.polyline_order)
    int directionsPathColor;

    @BindDimen(R.dimen.directions_path_width)
    int directionsPathWidth;

    /**
     * Color of the text that getMarkerBitmapFromDrawable draws into pin bitmaps.
     */
    @ColorInt
    @BindColor(R.color.textColorPrimary)
    int primaryTextColor;


    /**
     * Overlay above the map. updateMapPadding gives it the same top and bottom margins as the map
     * padding, so its center pin sits over the camera target.
     */
    @BindView(R.id.content_map_overlay)
    ViewGroup mapContentView;

    /**
     * updateMapPadding moves this view and boundsTestBottom to the top and bottom edges of the
     * padded map area.
     */
    @BindView(R.id.map_bounds_test_top)
    View boundsTestTop;

    @BindView(R.id.map_bounds_test_bottom)
    View boundsTestBottom;

    @BindView(R.id.pin_title)
    TextView pickupLocationTitle;

    @BindView(R.id.pin_duration)
    TextView pickupLocationDuration;

    /**
     * The pin background is set to transparent while the map is moving or idle, and to translucent
     * when getCenterLocation reads a new center.
     */
    @BindView(R.id.background_image)
    ImageView currentLocationBackground;

    /**
     * Fixed center pin used to choose a location. The camera-idle listener and the
     * current-location click report a map move only while this view is visible.
     */
    @BindView(R.id.set_pickup_location_view)
    View setPickupLocationView;

    /**
     * setCurrentLocationButtonEnabled(true) shows this view in a disabled state. It becomes
     * enabled when a drag ends while a pin is being chosen.
     */
    @BindView(R.id.set_current_location_view)
    ViewGroup setCurrentLocationView;

    @Inject
    DirectionsViewModel directionsModel;

    @Inject
    PositionUpdateViewModel positionUpdateViewModel;

    @Inject
    NearestDriversViewModel nearestDriversViewModel;

    @Inject
    @Named("date_time_format_short")
    DateFormat dateFormat;

    /**
     * These hold the last padding applied to the map. updateMapPadding compares against them and
     * does nothing when the values are the same.
     */
    private int mapPaddingTop;

    private int mapPaddingBottom;
    private SupportMapFragment fragment;
    private GoogleMap googleMap;

    /**
     * Each subscription below is replaced or cancelled through unsubscribe, and
     * unbindMapSubscriptions cancels all of them together. currentLocationSubscription is
     * one-shot: onCurrentLocationUpdated drops it after the first usable fix.
     */
    private Subscription currentLocationSubscription;
    private Subscription followCurrentLocationSubscription;
    private Subscription pickedUpSubscription;
    private Subscription driverLocationSubscription;
    private Subscription locationOnPathSubscription;
    private Subscription pathLengthInSecondsSubscription;

    /**
     * Emits the current time whenever a drag ends or the current-location view is tapped. Only the
     * timing matters, because getCenterLocationObservable maps each debounced item to the map
     * center.
     */
    private PublishSubject<Long> mapMovedSubject = PublishSubject.create();
    /**
     * Carries driver positions from onPositionUpdate, or from the device location in
     * showDriverWithCurrentLocation. subscribeToDriverLocation consumes them.
     */
    private PublishSubject<LatLng> driverLocationSubject = PublishSubject.create();
    /**
     * Carries the remaining route duration in seconds. It comes from a fresh directions result, or
     * from durationOnPath as the driver advances. subscribeToPathLengthInSeconds turns it into the
     * pickup pin label.
     */
    private PublishSubject<Double> pathLengthInSecondsSubject = PublishSubject.create();
    /**
     * Carries pairs of (driver is on the route, driver position). The debounced subscription in
     * followPath reroutes when it sees an off-route position.
     */
    private PublishSubject<Pair<Boolean, LatLng>> locationOnPathCheckSubject = PublishSubject.create();
    private Address directionsPickupAddress;
    private Address directionsDestinationAddress;
    /**
     * The route from the last successful focusDirections call. Driver positions are tested against
     * it and it is used to trim the drawn polyline.
     */
    private DirectionsResponse currentDirections;
    private Polyline polyline;
    /**
     * Maps tags to markers: "101" is the pickup pin, "102" the destination pin, and the driver
     * prefix plus an id is a car. removePin leaves the entry in place, so an entry can point to a
     * marker already taken off the map until put overwrites it or a clear method removes it.
     */
    private Map<String, Marker> markers = new HashMap<>();
    /**
     * Set only when a camera move starts from a user gesture, and cleared on every camera idle.
     * This lets the idle listener tell a drag apart from programmatic camera moves.
     */
    private Integer cameraMoveReason;
    /**
     * Animates the car marker's current move. startPositionAnimator ends any running move before
     * it starts a new one.
     */
    ValueAnimator positionAnimator;
    private String model;
    private String osVersion;
    /**
     * Duration last recorded by subscribeToPathLengthInSeconds. That method reads it before it
     * rebuilds the pickup pin label.
     */
    double polylineDuration = 0;
    /**
     * Both listeners are resolved in onAttach and cleared in onDetach. listener may stay null when
     * no parent implements it.
     */
    private OnPinDestinationSelected pinListener;
    private OnPickerDateSelected listener;
    private boolean isOnlyLocation = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, view);

        // A configuration flag can replace the default pin title text.
        if(getResources().getBoolean(R.bool.config_has_confirm_order_text_changed)){
            pickupLocationTitle.setText(getResources().getString(R.string.map_pin_confirm_order_text_changed));
        }

        // On first creation a new map fragment is added. After recreation the child fragment
        // manager has already restored it, so it is looked up by tag rather than added again.
        if (savedInstanceState == null) {
            fragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content_map, fragment, TAG_SUPPORT_MAP_FRAGMENT)
                    .commit();
        } else {
            Fragment mapFragment = getChildFragmentManager().findFragmentByTag(TAG_SUPPORT_MAP_FRAGMENT);
            if (mapFragment instanceof SupportMapFragment) {
                fragment = (SupportMapFragment) mapFragment;
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is delivered asynchronously. setMap stores it and installs the camera listeners
        // once it is ready.
        fragment.getMapAsync(this::setMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the map subscriptions and the nearest-driver updates that the order-state
        // callbacks bind.
        unbindMapSubscriptions();
        nearestDriversViewModel.unbind();
    }

    /**
     * Stores the ready map, installs the listeners that turn drags into location choices, then
     * shows the first current-location fix without animation.
     */
    private void setMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnCameraIdleListener(() -> {
            // A move counts as a user choice only when a gesture started it and the pickup pin is
            // visible. The time is then pushed to mapMovedSubject, whose debounced subscription
            // from onStart geocodes the new center.
            if (cameraMoveReason != null &&
                    cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE &&
                    setPickupLocationView.getVisibility() == View.VISIBLE) {
                // While a pin is being chosen, the current-location view, which was shown
                // disabled, becomes usable once the user has dragged.
                if (viewModel.isChoosingPin()) {
                    setCurrentLocationView.setEnabled(true);
                }
                mapMovedSubject.onNext(System.currentTimeMillis());
            }
            // The reason is reset so that a later programmatic move, such as centering or framing
            // a region, ends without reporting a new center.
            cameraMoveReason = null;
        });

        this.googleMap.setOnCameraMoveStartedListener(reason -> {
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                currentLocationBackground.setBackgroundResource(R.drawable.background_pin_transparent);
                cameraMoveReason = reason;
                // A drag ends follow mode, so the camera stops jumping back to the device
                // location.
                stopFollowingCurrentLocation();

                // When choosing addresses with the pin is enabled, the field being chosen is
                // cleared to an empty Address for the length of the drag. The geocoded result
                // replaces it once the map settles.
                if (getResources().getBoolean(R.bool.config_choose_address_with_pin_enabled)) {
                    Address address = new Address(Locale.getDefault());
                    if (viewModel.isChoosingPin()) {
                        if (viewModel.isChoosingPickup()) {
                            viewModel.setPickup(address);

                        } else {
                            viewModel.setDestination(address);
                        }
                    }

                    if (!viewModel.isChoosingPin()) {
                        setCurrentLocationButtonEnabled(false);
                    }
                }

            }
        });
        showCurrentLocation(false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.set_current_location_view)
    public void setLocationView() {
        // Reporting a move makes the debounced center stream geocode the point under the pin, as
        // if the user had dragged there.
        if (setPickupLocationView.getVisibility() == View.VISIBLE) {
            mapMovedSubject.onNext(System.currentTimeMillis());
        }
        currentLocationBackground.setBackgroundResource(R.drawable.background_pin_transparent);
        setCurrentLocationButtonEnabled(false);
        viewModel.setChoosingPin(false);
        if(pinListener != null){
            pinListener.onPinDestinationSelected();
        }
    }

    /**
     * Hides or shows the current-location view and resets the pin background. When the view is
     * shown it starts disabled, and only the camera-idle listener in setMap enables it again.
     */
    public void setCurrentLocationButtonEnabled(boolean enabled) {
        setCurrentLocationView
                .setVisibility(enabled ? View.VISIBLE : View.GONE);
        currentLocationBackground.setBackgroundResource(R.drawable.background_pin_transparent);
        if (enabled) {
            setCurrentLocationView.setEnabled(false);
        }
    }


    /**
     * Does nothing until setMap has stored the map, then delegates with the location's
     * coordinates.
     */
    public void centerMapOnLocation(Location location, boolean animate) {
        if (googleMap == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        centerMapOnLocation(latLng, animate);
    }

    /**
     * Assumes googleMap is set. Every call also resets the zoom to default_map_zoom_level, so
     * recentering discards any zoom the user chose.
     */
    private void centerMapOnLocation(LatLng latLng, boolean animate) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                latLng,
                getResources().getInteger(R.integer.default_map_zoom_level)
        );

        Timber.d("centerMapOnLocation: %s", latLng);
        if (animate) {
            googleMap.animateCamera(update);
        } else {
            googleMap.moveCamera(update);
        }
    }

    /**
     * Tags with no entry are ignored. The marker is only removed from the map; its entry stays in
     * markers.
     */
    public void removePin(String pinTag) {
        if (markers.containsKey(pinTag)) {
            markers.get(pinTag).remove();
        }
    }

    /**
     * The old pin under the tag is always removed first, so an invalid address leaves no pin at
     * all. The anchor (0.5, 1) puts the bottom center of the icon on the coordinate.
     */
    public void addPin(String pinTag, Address address, @DrawableRes int drawableRes, float anchorU, float anchorV) {
        removePin(pinTag);
        if (Utils.isAddressValid(address)) {
            Marker marker = googleMap.addMarker(
                    new MarkerOptions()
                            .flat(true)
                            .position(new LatLng(address.getLatitude(), address.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(drawableRes))
                            .anchor(anchorU, anchorV));
            marker.setTag(pinTag);
            markers.put(pinTag, marker);
        }
    }

    /**
     * Follows the same replacement rule as addPin, but the icon is a bitmap with text drawn into
     * it by getMarkerBitmapFromDrawable. The marker is not flat, so it faces the camera instead of
     * lying on the map.
     */
    public void addPinWithText(String pinTag, Address address, @DrawableRes int drawableRes, String text, float anchorU, float anchorV) {
        removePin(pinTag);
        Timber.d("add pin with tag: %s, text: %s", pinTag, text);
        if (Utils.isAddressValid(address)) {
            Marker marker = googleMap.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(address.getLatitude(), address.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromDrawable(drawableRes, text)))
                            .anchor(anchorU, anchorV));
            marker.setTag(pinTag);
            markers.put(pinTag, marker);
        }
    }

    /**
     * Animates to the address at the default zoom. An invalid address or a map that is not ready
     * is ignored.
     */
    public void focusAddress(Address address) {
        if (
                Utils.isAddressValid(address) && googleMap != null) {
            centerMapOnLocation(new LatLng(address.getLatitude(), address.getLongitude()), true);
        }
    }

    /**
     * Delegates with the 0.1x bounds dimension resources.
     */
    public void focusRegion(Address pickupAddress, Address destinationAddress) {
        focusRegion(pickupAddress, destinationAddress, R.dimen.map_bounds_width_0_1x, R.dimen.map_bounds_height_0_1x);
    }

    /**
     * Fits the bounds into a viewport as large as the whole display, animating the camera. Assumes
     * googleMap is set.
     */
    public void focusRegion(LatLngBounds bounds) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        googleMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                        bounds, width, height, getResources().getInteger(R.integer.default_map_zoom_level)));
        Timber.d("focusRegion: %s", bounds);
    }

    public void focusRegion(Address pickupAddress, Address destinationAddress, @DimenRes int boundsWidthRes, @DimenRes int boundsHeightRes) {
        // Without a valid destination only the pickup is centered. Otherwise the camera frames the
        // smallest box that contains both points.
        if (!Utils.isAddressValid(destinationAddress)) {
            focusAddress(pickupAddress);
        } else {
            focusRegion(
                    LatLngBounds.builder()
                            .include(new LatLng(pickupAddress.getLatitude(), pickupAddress.getLongitude()))
                            .include(new LatLng(destinationAddress.getLatitude(), destinationAddress.getLongitude()))
                            .build()
            );
        }
    }

    /**
     * Returns true when address2 exists and address1 is null or has a different latitude or
     * longitude. A null address2 always gives false.
     */
    private boolean isAddressDifferent(Address address1, Address address2) {
        return address2 != null && (
                address1 == null ||
                        (address1.getLatitude() != address2.getLatitude() ||
                                address1.getLongitude() != address2.getLongitude()));
    }

    /**
     * Requests a route and draws it. If either address is invalid, only the old polyline is
     * removed and nothing is requested.
     */
    private void focusDirections(Address pickupAddress, Address destinationAddress) {
        if (!Utils.isAddressValid(pickupAddress) || !Utils.isAddressValid(destinationAddress)) {
            removePolylines();
        } else {
            directionsPickupAddress = pickupAddress;
            directionsDestinationAddress = destinationAddress;
            // bind ties the request to the fragment's subscriptions. The result is handled on the
            // main thread because map objects must only be touched there.
            bind(directionsModel.getDirections(pickupAddress, destinationAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(directionsResponse -> {
                        // The previous route is removed before the new one is drawn, so at most
                        // one polyline is on the map.
                        removePolylines();
                        if (directionsResponse.getPolyline() != null &&
                                !directionsResponse.getPolyline().isEmpty()) {
                            polyline = googleMap.addPolyline(
                                    new PolylineOptions()
                                            .addAll(directionsResponse.getPolyline()));
                        }
                        polyline.setWidth(directionsPathWidth);
                        polyline.setColor(directionsPathColor);

                        // Publishes the full route duration so the pickup pin label can show the
                        // trip time.
                        pathLengthInSecondsSubject.onNext(directionsResponse.getDuration());

                        // Stores this route as currentDirections and re-arms off-route detection
                        // toward the same destination.
                        followPath(directionsResponse, destinationAddress);
                        // While the camera follows the device it is not pulled away. Otherwise it
                        // frames the route bounds together with the pickup point.
                        if (!isFollowingCurrentLocation()) {
                            focusRegion(
                                    new LatLngBounds.Builder()
                                            .include(directionsResponse.getBounds().southwest)
                                            .include(directionsResponse.getBounds().northeast)
                                            .include(new LatLng(pickupAddress.getLatitude(), pickupAddress.getLongitude()))
                                            .build()
                            );
                        }
                    }, e -> Timber.e(e,
                            "failed to get directions for: pickup: %s, destination: %s",
                            pickupAddress, destinationAddress)));
        }
    }

    private void removePolylines() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * Removes every marker from the map and empties markers. The iterator's remove keeps the loop
     * valid while entries are deleted.
     */
    private void clearPins() {
        Iterator<Map.Entry<String, Marker>> iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator.next();
            entry.getValue().remove();
            iterator.remove();
        }
    }

    /**
     * Same as clearPins, but limited to car markers, so the pickup and destination pins survive a
     * nearest-drivers refresh.
     */
    private void clearDriverPins() {
        Iterator<Map.Entry<String, Marker>> iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator.next();
            if (entry.getKey().startsWith(TAG_DRIVER_PIN_PREFIX)) {
                entry.getValue().remove();
                iterator.remove();
            }
        }
    }

    public void addDriverPin(Driver driver) {
        addDriverPin(driver.getId(), driver.getCurrentLat(), driver.getCurrentLng());
    }

    public void addDriverPin(long driverId, double lat, double lng) {
        addDriverPin(driverId, lat, lng, 0f);
    }

    /**
     * Does nothing until the map is ready. The car icon is flat and centered on the coordinate, so
     * rotation turns it around its middle.
     */
    public void addDriverPin(long driverId, double lat, double lng, float rotation) {
        if (googleMap == null) return;
        Marker marker = googleMap.addMarker(
                new MarkerOptions()
                        .flat(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car))
                        .rotation(Math.max(rotation, 0f))
                        .position(new LatLng(lat, lng))
                        .anchor(0.5f, 0.5f)
        );
        String tag = TAG_DRIVER_PIN_PREFIX + driverId;
        marker.setTag(tag);
        // The new marker is added before this call. At this point markers still maps the tag to
        // the previous car, so removePin takes the old car off the map and put then replaces the
        // entry.
        removePin(tag);
        markers.put(tag, marker);
    }

    public Marker getDriverPin(long driverId) {
        return markers.get(TAG_DRIVER_PIN_PREFIX + driverId);
    }

    /**
     * Returns without calling action when no service is available. Otherwise the lookup runs on
     * the io scheduler and action receives the results on the main thread.
     */
    public void geocodeLocation(Location location, Action1<List<Address>> action) {
        if (serviceHelper.getService() == null) {
            return;
        }
        bind(serviceHelper.getService().geocodeLocation(location, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, e ->
                        Timber.e(e, "failed to geocode location: %.4f, %.4f", location.getLatitude(), location.getLongitude())
                ));
    }

    @Override
    public void onStart() {
        super.onStart();


        // Each debounced map move is geocoded into the pickup or destination without moving the
        // camera.
        bind(getCenterLocationObservable().
                subscribe(location -> showLocation(location, false, false),
                        e -> Timber.e(e, "error in center location")));

        // Every action is invoked with this fragment as the PositionUpdateHandler, which leads
        // into onPositionUpdate.
        bind(positionUpdateViewModel.actionObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> action.invoke(this),
                        e -> Timber.e(e, "error while listening for position updates")));

        // Each new list of nearby drivers replaces all car pins.
        bind(nearestDriversViewModel.getNearestDriversObservable()
                .subscribe(this::showNearestDrivers,
                        e -> Timber.e(e, "error while listening for nearest drivers")));
    }

    /**
     * Emits the map center once no new move has arrived for 500 ms. For example, moves reported at
     * 0, 200 and 400 ms produce a single center at about 900 ms.
     */
    public Observable<Location> getCenterLocationObservable() {
        return mapMovedSubject.asObservable()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(l -> getCenterLocation());
    }

    /**
     * Takes the camera target, which is the center of the padded viewport and so the point under
     * the pin overlay.
     */
    private Location getCenterLocation() {
        LatLng center = googleMap.getCameraPosition().target;
        Location location = new Location("map_center");
        location.setLatitude(center.latitude);
        location.setLongitude(center.longitude);
        // Reading a center also switches the pin background back to translucent.
        currentLocationBackground.setBackgroundResource(R.drawable.background_pin_transulcent);
        return location;
    }

    /**
     * manageMapLocation turns the map's own location layer on or off. enabled shows or hides the
     * center pin.
     */
    public void setPickupLocationPinEnabled(boolean enabled, boolean manageMapLocation) {
        setLocationEnabled(googleMap, manageMapLocation);
        if (enabled) {
            setPickupLocationView.setVisibility(View.VISIBLE);
        } else {
            setPickupLocationView.setVisibility(View.GONE);
        }
    }

    public void setLocationEnabled(GoogleMap googleMap, boolean locationEnabled) {
        // If neither fine nor coarse location permission is granted, the map is left unchanged.
        // Either permission is enough.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(locationEnabled);
        // The map's built-in my-location button is turned off every time the layer state is set.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Reports the address's location to the service, optionally recenters, refreshes nearby
     * drivers, and always stores the address as the pickup.
     */
    public void showAddress(Address address, boolean animate, boolean centerOnMap) {
        Location location = Utils.locationFromAddress(address);
        if (serviceHelper.getService() != null && location != null) {
            serviceHelper.getService().submitLocationForCurrentCity(location);
        }

        if (centerOnMap) {
            centerMapOnLocation(location, animate);
        }
        nearestDriversViewModel.submit(location);
        viewModel.setPickup(address);
    }

    /**
     * Unlike showAddress, the address is resolved by reverse geocoding. It is stored as pickup or
     * destination depending on which one is being chosen. If no service is available,
     * geocodeLocation returns early and nothing after it runs.
     */
    public void showLocation(Location location, boolean animate, boolean centerOnMap) {
        if (serviceHelper.getService() != null && location != null) {
            serviceHelper.getService().submitLocationForCurrentCity(location);
        }
        geocodeLocation(location, addresses -> {
            Timber.d("geocode results count: %s, location: %s",
                    addresses != null ? addresses.size() : null, location);
            if (centerOnMap) {
                centerMapOnLocation(location, animate);
            }
            nearestDriversViewModel.submit(location);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // The first geocoded result takes the exact queried coordinates, so the stored
                // point matches where the pin was rather than the geocoder's match.
                if (location != null) {
                    address.setLatitude(location.getLatitude());
                    address.setLongitude(location.getLongitude());
                }

                if (viewModel.isChoosingPickup()) {
                    viewModel.setPickup(address);
                } else {
                    viewModel.setDestination(address);
                }

                if (!viewModel.isChoosingPin()) {
                    setCurrentLocationButtonEnabled(false);
                }
            } else {
                // When there is no geocoding result, a bare address is built. Its line is the
                // coordinates with four decimals, e.g. 52.520008, 13.404954 becomes
                // "52.5200,13.4050" in an English locale.
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, String.format(Locale.getDefault(), "%.4f,%.4f",
                        location.getLatitude(),
                        location.getLongitude()
                ));
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());

                if (viewModel.isChoosingPickup()) {
                    viewModel.setPickup(address);
                } else {
                    viewModel.setDestination(address);
                }

                if (!viewModel.isChoosingPin()) {
                    setCurrentLocationButtonEnabled(false);
                }
            }
        });
    }


    public void showCurrentLocation(boolean animate) {
        showCurrentLocation(animate, null);
    }

    /**
     * Returns null when no zone point is selected. Otherwise the address line is built by
     * Utils.addressString from the group title followed by the zone title, or from the zone title
     * alone when there is no group.
     */
    private Address getCurrentZoneAddress() {
        Address address = null;
        ZonePointGroup group = orderContext.getZonePointGroup();
        ZonePoint zonePoint = orderContext.getZonePoint();
        if (zonePoint != null) {
            address = new Address(Locale.getDefault());
            address.setAddressLine(0, Utils.addressString(group != null ?
                    new String[]{group.getTitle(), zonePoint.getTitle()} :
                    new String[]{zonePoint.getTitle()}, 0));
            address.setLatitude(Utils.value(zonePoint.getLatitude()));
            address.setLongitude(Utils.value(zonePoint.getLongitude()));
        }
        return address;
    }

    /**
     * Makes the current zone the pickup and centers on it. Nothing happens when no valid zone
     * address exists.
     */
    public void showCurrentZone() {
        Address currentZoneAddress = getCurrentZoneAddress();
        if (Utils.isAddressValid(currentZoneAddress)) {
            viewModel.setPickup(currentZoneAddress);
            focusAddress(currentZoneAddress);
        }
    }

    /**
     * Replaces any pending lookup and uses the first usable location. A valid fix wins. Otherwise
     * a valid defaultAddress is used, including when the location stream fails. If both are
     * invalid, the subscription keeps waiting for a later fix.
     */
    public void showCurrentLocation(boolean animate, Address defaultAddress) {
        if (serviceHelper.getService() == null) {
            return;
        }
        unsubscribe(currentLocationSubscription);
        currentLocationSubscription = serviceHelper.getService()
                .currentLocationObservable(getActivity())
                .subscribe(location -> {
                    if (Utils.isLocationValid(location)) {
                        onCurrentLocationUpdated(location, animate);
                    } else if (Utils.isAddressValid(defaultAddress)) {
                        onCurrentLocationUpdated(Utils.locationFromAddress(defaultAddress), animate);
                    }
                }, e -> {
                    Timber.e(e, "failed to get current location");
                    if (Utils.isAddressValid(defaultAddress)) {
                        onCurrentLocationUpdated(Utils.locationFromAddress(defaultAddress), animate);
                    }
                });
    }

    /**
     * True only while a follow subscription exists and has not been cancelled.
     */
    public boolean isFollowingCurrentLocation() {
        return followCurrentLocationSubscription != null &&
                !followCurrentLocationSubscription.isUnsubscribed();
    }

    /**
     * Recenters on every location update until stopFollowingCurrentLocation runs, for example on
     * the next drag.
     */
    public void followCurrentLocation(boolean animate) {
        if (serviceHelper.getService() == null) {
            return;
        }
        followCurrentLocationSubscription = serviceHelper.getService()
                .currentLocationObservable(getActivity())
                .subscribe(location -> centerMapOnLocation(location, animate),
                        e -> Timber.e(e, "failed to get current location"));
    }

    public void stopFollowingCurrentLocation() {
        if (unsubscribe(followCurrentLocationSubscription)) {
            followCurrentLocationSubscription = null;
        }
    }

    private void onCurrentLocationUpdated(Location location, boolean animate) {
        // Cancelling here makes showCurrentLocation one-shot. Geocoding and recentering then
        // happen once for this location.
        if (unsubscribe(currentLocationSubscription)) {
            currentLocationSubscription = null;
        }
        showLocation(location, animate, true);
    }

    @OnClick(R.id.submit_location_view)
    void onSubmit() {
        // Three paths, chosen by configuration: open the schedule picker, ask for a transmission
        // type when the selected-car feature has no car model chosen, or go straight to the next
        // step.
        if (getResources().getBoolean(R.bool.should_open_schedule_time_picker_automatically)) {
            long minimumDate = getPickupMinimumDate();
            long maximumDate = getPickupMaximumDate(minimumDate);

            // The earliest selectable time and the preselected time are both set to
            // getPickupMinimumDate.
            DateTimePickerDialog.newInstance(
                    minimumDate,
                    maximumDate,
                    minimumDate)
                    .show(getChildFragmentManager(), "tag_date_time_picker");
        } else if (getResources().getBoolean(R.bool.config_has_selected_car_feature)) {
            if (viewModel.getSelectedCarModel() != null)
                submitToNextStep();
            else {
                showTransmissionConfirmPopup();
            }
        } else {
            submitToNextStep();
        }
    }

    private void showTransmissionConfirmPopup() {
        // The dialog cannot be cancelled, so the user must answer. "Yes" stores transmission type
        // 1 and "No" stores 2, and both then continue to the next step.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.transmission_type_popup_title))
                .setMessage(getResources().getString(R.string.transmission_type_popup_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderContext.setTransmissionType(1);
                        submitToNextStep();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderContext.setTransmissionType(2);
                        submitToNextStep();
                    }
                })
                .show();

    }

    public void submitToNextStep() {
        RideType rideType = orderContext.getRideType();
        List<RideType> rideTypesForUser = orderContext.getRideTypesForUser();
        // Does nothing and logs an error unless a ride type is selected and the user has at least
        // one ride type.
        if (rideType == null || rideTypesForUser == null || rideTypesForUser.isEmpty()) {
            Timber.e("No taxi type selected!");
            return;
        }

        if (getResources().getBoolean(R.bool.config_setup_location_date_time_enabled)) {
            viewModel.submitEvent(OrderEvent.confirmScheduledOrder);
        } else if (getResources().getBoolean(R.bool.config_has_products_list)) {
            viewModel.submitEvent(OrderEvent.addProducts);
        } else if (orderContext.getScheduleRideDate() != null && orderContext.getScheduleRideDate().getTime() > 1000) {
            viewModel.submitEvent(OrderEvent.confirmScheduledOrder);
        } else {
            viewModel.submitEvent(OrderEvent.confirmOrder);
        }
    }

    private long getPickupMaximumDate(long lastDate) {
        return 0l;
    }

    // Current time rounded down to 5 minutes, plus half an hour
    private long getPickupMinimumDate() {
        // For example, at 10:07:30 the value is floored to 10:05:00, and adding 30 minutes gives
        // 10:35:00.
        return (Calendar.getInstance().getTimeInMillis() / (5 * 60 * 1000)) * (5 * 60 * 1000) + (30 * 60 * 1000);
    }

    /**
     * Uses the same ride-type guard as submitToNextStep, then sends the pin-order confirmation
     * event.
     */
    public void onClickPlacePinOrder() {
        RideType rideType = orderContext.getRideType();
        List<RideType> rideTypesForUser = orderContext.getRideTypesForUser();
        if (rideType == null || rideTypesForUser == null || rideTypesForUser.isEmpty()) {
            Timber.e("No taxi type selected!");
            return;
        }
        viewModel.submitEvent(OrderEvent.confirmPinOrder);
    }

    /**
     * Resets the map to the location-choosing stage: the center pin and location layer are on, and
     * all pins, the route, map subscriptions and the car animation are cleared.
     */
    @Override
    public void onSetupOrder(OrderContext context) {
        super.onSetupOrder(context);
        setPickupLocationPinEnabled(true, true);
        clearPins();
        removePolylines();

        nearestDriversViewModel.bind();

        unbindMapSubscriptions();
        stopPositionAnimator();
        Timber.d("onSetupOrder: focusing address: pickup: %s", context.getPickup());
        // A valid pickup is shown directly. Otherwise the current location is requested, with the
        // pickup as fallback. Because showCurrentLocation only uses a valid fallback, in practice
        // it waits for a valid fix.
        if (Utils.isAddressValid(context.getPickup())) {
            showAddress(context.getPickup(), false, true);
        } else {
            showCurrentLocation(true, context.getPickup());
        }
    }

    @Override
    public void onConfirmOrder(OrderContext context) {
        super.onConfirmOrder(context);
        nearestDriversViewModel.bind();
        // The anchor u of 0.22 on the destination pin puts its point 22% from the left edge of the
        // icon's bottom.
        addPin(String.valueOf(101), context.getPickup(), R.drawable.theme_pin_pickup, 0.5f, 1f);
        addPin(String.valueOf(102), context.getDestination(), R.drawable.theme_pin_destination, 0.22f, 1f);
        setPickupLocationPinEnabled(false, false);

        Timber.d("onConfirmOrder: focusing region: pickup: %s, destination: %s", context.getPickup(), context.getDestination());
        focusRegion(context.getPickup(), context.getDestination());
        focusDirections(context.getPickup(), context.getDestination());
    }

    /**
     * Pins and frames the linked order's pickup and destination without a route. Nothing is drawn
     * when there is no linked order.
     */
    @Override
    public void onShowLinkedOrder(OrderContext context) {
        super.onShowLinkedOrder(context);
        setPickupLocationPinEnabled(false, true);
        nearestDriversViewModel.bind();
        Order linkedOrder = context.getLinkedOrder();
        if (linkedOrder == null) {
            Timber.d("no linked order to display");
            return;
        }
        Address pickup = new Address(Locale.US);
        pickup.setAddressLine(0, linkedOrder.getPickup());
        pickup.setLatitude(linkedOrder.getPickupLat());
        pickup.setLongitude(linkedOrder.getPickupLng());

        // The destination is built from coordinates only and gets no address line.
        Address destination = new Address(Locale.US);
        destination.setLatitude(linkedOrder.getDestinationLat());
        destination.setLongitude(linkedOrder.getDestinationLng());

        addPin(String.valueOf(101), pickup, R.drawable.theme_pin_pickup, 0.5f, 1f);
        addPin(String.valueOf(102), destination, R.drawable.theme_pin_destination, 0.22f, 1f);
        focusRegion(pickup, destination);
        removePolylines();
    }

    /**
     * After the order is placed the center pin is hidden, nearby-driver updates stop, and the
     * camera centers on the pickup with no route.
     */
    @Override
    public void onPlaceOrder(OrderContext context) {
        super.onPlaceOrder(context);
        setPickupLocationPinEnabled(false, true);

        nearestDriversViewModel.unbind();
        focusAddress(context.getPickup());
        removePolylines();

    }

    @Override
    public void onDriverIncoming(OrderContext context) {
        super.onDriverIncoming(context);
        setPickupLocationPinEnabled(false, true);
        nearestDriversViewModel.unbind();
        clearPins();
        // Assumes the order is present. The route start is the driver's position when a driver is
        // assigned, otherwise the order's destination coordinates when both are set.
        Order order = context.getOrder();
        Address pickupAddress = context.getPickup();
        Address address = new Address(Locale.US);
        if (order.getDriver() != null) {
            address.setLatitude(order.getDriver().getCurrentLat());
            address.setLongitude(order.getDriver().getCurrentLng());
            addDriverPin(order.getDriver().getId(), address.getLatitude(), address.getLongitude());
        } else if (order.getDestinationLat() != null && order.getDestinationLng() != null) {
            address.setLatitude(order.getDestinationLat());
            address.setLongitude(order.getDestinationLng());
        }

        // Starts with empty text. subscribeToPathLengthInSeconds fills in the duration once a
        // route arrives.
        addPinWithText(String.valueOf(101), pickupAddress, R.drawable.map_pin_pickup_large, "", 0.5f, 1f);
        focusRegion(pickupAddress, address);
        // The route runs from the driver to the pickup, so the arguments are in reverse order
        // compared with the trip route.
        focusDirections(address, pickupAddress);
        subscribeToDriverLocation();
        subscribeToPathLengthInSeconds(pickupAddress);
    }

    @Override
    public void onGoingToDestination(OrderContext context) {
        super.onGoingToDestination(context);
        setPickupLocationPinEnabled(false, true);
        nearestDriversViewModel.unbind();
        Order order = context.getOrder();
        Address pickupAddress = context.getPickup();
        Address destinationAddress = context.getDestination();
        Address address = new Address(Locale.US);
        if (order.getDriver() != null) {
            address.setLatitude(order.getDriver().getCurrentLat());
            address.setLongitude(order.getDriver().getCurrentLng());
            addDriverPin(order.getDriver().getId(), address.getLatitude(), address.getLongitude());
        }
        // The pickup pin is dropped once the ride heads to the destination.
        removePin(String.valueOf(101));

        focusRegion(pickupAddress, destinationAddress);
        focusDirections(pickupAddress, destinationAddress);
        // Depending on configuration, either server driver updates move the car along the trip, or
        // the device's own location is used as the car's position and the pin-duration updates
        // stop.
        if (getResources().getBoolean(R.bool.config_subscribe_to_driver_location_at_dropoff_enabled)) {
            subscribeToDriverLocation();
            subscribeToPathLengthInSeconds(destinationAddress);
        } else {
            stopPositionAnimator();
            showDriverWithCurrentLocation();
            unsubscribe(pathLengthInSecondsSubscription);
        }
    }


    /**
     * Pins both ends, frames them, and draws the route for a scheduled order, keeping nearby
     * drivers visible.
     */
    @Override
    public void onConfirmScheduledOrder(OrderContext context) {
        super.onConfirmScheduledOrder(context);
        setPickupLocationPinEnabled(false, false);
        nearestDriversViewModel.bind();
        Address pickupAddress = context.getPickup();
        Address destinationAddress = context.getDestination();

        addPin(String.valueOf(101), pickupAddress, R.drawable.theme_pin_pickup, 0.5f, 1f);
        addPin(String.valueOf(102), destinationAddress, R.drawable.theme_pin_destination, 0.22f, 1f);
        focusRegion(pickupAddress, destinationAddress);
        focusDirections(pickupAddress, destinationAddress);
    }

    @Override
    public void onPositionUpdate(OrderContext context, long orderId, double lat, double lng, double course) {
        Timber.d("positionUpdate: %s, lat: %s, lng: %s, course: %s", orderId, lat, lng, course);
        // During goingToDestination, server updates are skipped unless the drop-off subscription
        // flag is on, because in that case showDriverWithCurrentLocation feeds positions from the
        // device instead.
        if (getResources().getBoolean(R.bool.config_subscribe_to_driver_location_at_dropoff_enabled) ||
                context.getOrderState() != OrderState.goingToDestination) {
            LatLng newDriverLocation = new LatLng(lat, lng);
            driverLocationSubject.onNext(newDriverLocation);
            checkDriverLocationOnPath(currentDirections, newDriverLocation);
        }
    }

    @Override
    public void onOrderContextChanged(OrderContext context) {
        super.onOrderContextChanged(context);
        update(context);
    }

    /**
     * Refreshes the pin ETA and surge icon, the map padding and the nearby-drivers context. In the
     * two confirm states it also redraws pins and the route.
     */
    private void update(OrderContext context) {
        RideEstimate rideEstimate = context.getRideEstimateForRideType();
        if (getResources().getBoolean(R.bool.config_show_pin_eta_enabled)) {
            if (rideEstimate != null && rideEstimate.getDurationInMinutes() != null) {
                pickupLocationDuration.setText(getString(R.string.map_pin_pickup_duration, Utils.longValue(rideEstimate.getDurationInMinutes())));
                pickupLocationDuration.setVisibility(View.VISIBLE);
            } else {
                pickupLocationDuration.setText("");
                pickupLocationDuration.setVisibility(View.GONE);
            }
            // A surge cost above zero shows the surge icon and makes the label visible even when
            // there is no duration.
            if (rideEstimate != null && Utils.value(rideEstimate.getSurgeCost()) > 0) {
                pickupLocationDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_surge_small, 0, 0, 0);
                pickupLocationDuration.setVisibility(View.VISIBLE);
            } else {
                pickupLocationDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            pickupLocationDuration.setText("");
            pickupLocationDuration.setVisibility(View.GONE);
        }

        // The padding is read from the orderContext field, not from the context argument.
        updateMapPadding(orderContext.getMapPaddingTop(), orderContext.getMapPaddingBottom());
        nearestDriversViewModel.onContextChanged(context);

        if (context.getOrderState() == OrderState.confirmOrder || context.getOrderState() == OrderState.confirmScheduledOrder) {
            addPin(String.valueOf(101), context.getPickup(), R.drawable.theme_pin_pickup, 0.5f, 1f);
            addPin(String.valueOf(102), context.getDestination(), R.drawable.theme_pin_destination, 0.22f, 1f);
            focusRegion(orderContext.getPickup(), orderContext.getDestination());
            focusDirections(context.getPickup(), context.getDestination());
        }
    }

    /**
     * Changing the padding moves the camera target. The center of the visible region is therefore
     * captured first, and the camera is moved back to it without animation, at the default zoom.
     */
    private void updateMapPadding(int top, int bottom) {
        if (mapPaddingTop != top || mapPaddingBottom != bottom) {
            mapPaddingTop = top;
            mapPaddingBottom = bottom;
            LatLng center = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
            googleMap.setPadding(0, top, 0, bottom);
            centerMapOnLocation(center, false);
            // Without a view, only the map padding is updated. With one, the overlay margins and
            // the bounds marker views are moved to match.
            if (getView() != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapContentView.getLayoutParams();
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = bottom;
                mapContentView.setLayoutParams(layoutParams);
                boundsTestTop.setTranslationY(top);
                boundsTestBottom.setTranslationY(getView().getBottom() - bottom);
            }
        }
    }

    /**
     * Returns true only when it actually cancelled a live subscription. Callers use this to reset
     * their field to null.
     */
    private boolean unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            return true;
        }
        return false;
    }

    /**
     * Uses the device's location updates as the car position and runs each of them through the
     * same path check as server updates. With no service, only the driver-location subscription is
     * set up.
     */
    private void showDriverWithCurrentLocation() {
        unsubscribe(pickedUpSubscription);
        subscribeToDriverLocation();
        if (serviceHelper.getService() == null) {
            return;
        }
        pickedUpSubscription = serviceHelper.getService()
                .currentLocationObservable(getActivity())
                .subscribe(location -> {
                    if (location != null) {
                        driverLocationSubject.onNext(new LatLng(location.getLatitude(), location.getLongitude()));
                        checkDriverLocationOnPath(currentDirections, new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }, e -> Timber.e(e, "failed to show car at current location"));
    }

    /**
     * Replaces the previous label subscription. Each duration is floored to whole minutes, e.g.
     * 150 s gives 2. Under 60 s the result is 0 and the pin label is set to empty text.
     */
    private void subscribeToPathLengthInSeconds(final Address address) {
        unsubscribe(pathLengthInSecondsSubscription);
        pathLengthInSecondsSubscription = pathLengthInSecondsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(duration -> {
                    Timber.d("duration of polyline: %s", duration);
                    double minutes = Math.floor(Utils.value(duration) / 60f);
                    if (minutes == polylineDuration) return;
                    polylineDuration = Utils.value(duration);

                    addPinWithText(String.valueOf(101), address, R.drawable.map_pin_pickup_large, minutes == 0 ? "" : Utils.formatDurationShort(getContext(), minutes), 0.5f, 1f);

                }, e -> Timber.e(e, "error while listening for path duration"));
    }

    /**
     * Fully replaces the car pins: existing driver markers are removed before the new list is
     * added.
     */
    private void showNearestDrivers(List<Driver> drivers) {
        clearDriverPins();
        for (Driver driver : drivers) {
            addDriverPin(driver);
        }
    }

    /**
     * Handles each driver position. It ignores positions while the order has no driver. It trims
     * the drawn route to start at the driver, then animates the existing car marker over 1000 ms,
     * or adds one when none exists.
     */
    private void subscribeToDriverLocation() {
        unsubscribe(driverLocationSubscription);
        driverLocationSubscription = driverLocationSubject
                .subscribe(position -> {
                    if (orderContext.getOrder() == null ||
                            orderContext.getOrder().getDriver() == null) return;
                    float rotation = 0;
                    if (currentDirections != null && polyline != null) {
                        List<LatLng> path = currentDirections.getPolyline();
                        int locationIndex = directionsModel.locationIndexOnPath(position, path);
                        // For example, a 5-point path with the driver matched at index 2 is
                        // redrawn as [position, p3, p4], and the duration from index 2 is
                        // published. A match on the last point leaves just [position], and the
                        // rotation stays 0.
                        if (locationIndex != -1) {
                            List<LatLng> newPath = new ArrayList<>(path.size());
                            newPath.add(position);
                            if (locationIndex + 1 < path.size()) {
                                pathLengthInSecondsSubject.onNext(directionsModel.durationOnPath(currentDirections, locationIndex));
                                newPath.addAll(path.subList(locationIndex + 1, path.size()));
                                // The bearing toward the next path point is used only when a new
                                // car pin is created. Animated moves compute their own bearing.
                                rotation = directionsModel.getBearingDegrees(position, path.get(locationIndex + 1));
                            }
                            polyline.setPoints(newPath);
                        }
                    }

                    Long driverId = orderContext.getOrder().getDriver().getId();
                    Marker driverMarker = getDriverPin(driverId);
                    if (driverMarker != null) {
                        startPositionAnimator(driverMarker.getPosition(), position, new LatLngInterpolator.Linear(), 1000,
                                (newPosition, newRotation) -> {
                                    driverMarker.setPosition(newPosition);
                                    driverMarker.setRotation(newRotation);
                                });
                    } else {
                        addDriverPin(driverId, position.latitude, position.longitude, rotation);
                    }
                }, e -> Timber.e(e, "error while listening for driver location"));
    }

    /**
     * Cancels this fragment's map subscriptions in addition to whatever the base class unbinds.
     */
    @Override
    protected void unbind() {
        super.unbind();
        unbindMapSubscriptions();
    }

    private void unbindMapSubscriptions() {
        if (unsubscribe(currentLocationSubscription)) {
            currentLocationSubscription = null;
        }
        if (unsubscribe(pickedUpSubscription)) {
            pickedUpSubscription = null;
        }
        if (unsubscribe(locationOnPathSubscription)) {
            locationOnPathSubscription = null;
        }
        if (unsubscribe(driverLocationSubscription)) {
            driverLocationSubscription = null;
        }
        if (unsubscribe(followCurrentLocationSubscription)) {
            followCurrentLocationSubscription = null;
        }
        if (unsubscribe(pathLengthInSecondsSubscription)) {
            pathLengthInSecondsSubscription = null;
        }
    }

    /**
     * Stores the route and watches path checks, debounced by 200 ms. On an off-route position with
     * a destination still set, it cancels itself and requests a new route from the driver's
     * position. That new route's result calls followPath again and re-arms the check.
     */
    private void followPath(DirectionsResponse response, Address destinationAddress) {
        currentDirections = response;
        unsubscribe(locationOnPathSubscription);
        locationOnPathSubscription = locationOnPathCheckSubject
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribe(pair -> {
                    if (pair.first || orderContext.getDestination() == null) return;
                    Address address = new Address(Locale.getDefault());
                    address.setLatitude(pair.second.latitude);
                    address.setLongitude(pair.second.longitude);

                    // Cancelling before the request ensures that one off-route burst starts only
                    // one reroute.
                    unsubscribe(locationOnPathSubscription);
                    focusDirections(address, destinationAddress);
                }, e -> Timber.e(e, "error while following path"));
    }

    /**
     * With no route known, every position is reported as off the path, which reroutes once
     * followPath has armed the check.
     */
    private void checkDriverLocationOnPath(DirectionsResponse directionsResponse, LatLng newDriverLocation) {
        if (directionsResponse != null) {
            boolean isOnPath = directionsModel.locationIsOnPath(
                    newDriverLocation,
                    directionsResponse.getPolyline());

            locationOnPathCheckSubject.onNext(new Pair<>(isOnPath, newDriverLocation));
        } else {
            locationOnPathCheckSubject.onNext(new Pair<>(false, newDriverLocation));
        }
    }

    /**
     * The drawable must be a BitmapDrawable, because of the cast. The text is laid out centered
     * across the full icon width and drawn a small margin below the top edge.
     */
    private Bitmap getMarkerBitmapFromDrawable(@DrawableRes int drawableRes, String text) {

        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), drawableRes);

        Bitmap bitmap = Bitmap.createBitmap(
                bitmapDrawable.getIntrinsicWidth(),
                bitmapDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_4444 // Quality
        );

        Canvas pickupPinCanvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        pickupPinCanvas.drawBitmap(bitmapDrawable.getBitmap(), 0f, 0f, paint);

        // save and restore undo the translate, so the canvas is back at its origin afterwards.
        pickupPinCanvas.save();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(primaryTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_0_75x));


        StaticLayout staticLayout = new StaticLayout(text, textPaint, bitmap.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1f, 1f, false);
        pickupPinCanvas.translate(0, getResources().getDimensionPixelSize(R.dimen.margin_0_25x));
        staticLayout.draw(pickupPinCanvas);
        pickupPinCanvas.restore();
        return bitmap;
    }

    /**
     * end() jumps to the final frame, so an interrupted car move snaps to its target before the
     * next one starts.
     */
    private void stopPositionAnimator() {
        if (positionAnimator != null) {
            positionAnimator.end();
        }
    }

    /**
     * Moves the marker from start to end as the animated fraction goes from 0 to 1. The rotation
     * passed on each frame stays fixed at the bearing from start to end.
     */
    private void startPositionAnimator(final LatLng start,
                                       final LatLng end,
                                       final LatLngInterpolator latLngInterpolator,
                                       long duration,
                                       final PositionAnimatorCallback callback) {
        stopPositionAnimator();
        positionAnimator = new ValueAnimator();
        positionAnimator.addUpdateListener(valueAnimator -> {
            LatLng newPosition = latLngInterpolator.interpolate(valueAnimator.getAnimatedFraction(), start, end);
            callback.onAnimationPositionUpdated(newPosition, directionsModel.getBearingDegrees(start, end));
        });
        positionAnimator.setFloatValues(0, 1); // Ignored.
        positionAnimator.setDuration(duration);
        positionAnimator.start();
    }

    /**
     * month is passed to Calendar.set unchanged, so it must be zero-based. Seconds and
     * milliseconds keep their current values. Depending on configuration, the date is confirmed
     * directly, used to submit the order, or only reported to the listener.
     */
    @Override
    public void onDateTimeSelected(int year, int month, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hour, minute);
        viewModel.setScheduleRideDate(calendar.getTime());
        if (getResources().getBoolean(R.bool.config_schedule_ride_in_page)) {
            if (listener != null) {
                listener.onPickerSelectedDate(calendar.getTime());
            }
            viewModel.submitEvent(OrderEvent.confirmScheduledOrder);
        } else if (getResources().getBoolean(R.bool.config_submit_from_home_screen)) {
            submitToNextStep();
        } else {
            if (listener != null) {
                listener.onPickerSelectedDate(calendar.getTime());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When no parent provides OnPinDestinationSelected, the host context itself is cast to it,
        // so the activity must implement it.
        pinListener = Utils.getFragmentListener(this, OnPinDestinationSelected.class);
        if(pinListener == null){
            pinListener = (OnPinDestinationSelected) context;
        }
        listener = Utils.getFragmentListener(this, OnPickerDateSelected.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        pinListener = null;
    }

    /**
     * Notified with the chosen schedule date from onDateTimeSelected.
     */
    public interface OnPickerDateSelected {
        void onPickerSelectedDate(Date date);
    }

    /**
     * Notified when the current-location view is tapped.
     */
    public interface OnPinDestinationSelected{
        void onPinDestinationSelected();
    }
}
