/*
 * Wraps device location, place search and driving-distance lookups in RxJava 1 streams. bind()
 * must run first, because it builds the location request and the ReactiveLocationProvider used by
 * the reverse-geocode, autocomplete and update methods; unbind() clears every subscription
 * collected so far. Device fixes flow into currentLocationSubject, whose latest value also centers
 * the autocomplete bounds. The first update from currentLocationObservable(Context) also seeds the
 * current-city subject if nothing was submitted. Address queries are debounced per key, and
 * distance-matrix results are kept in distanceCache, which is accessed under its own lock.
 */
package com.dralelia.client.model.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.maps.DistanceMatrixApi;
import com.google.maps.DistanceMatrixApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.model.DistanceMatrix;
import com.google.maps.model.DistanceMatrixElement;
import com.google.maps.model.DistanceMatrixElementStatus;
import com.google.maps.model.DistanceMatrixRow;
import com.google.maps.model.TrafficModel;
import com.google.maps.model.TravelMode;
import com.google.maps.model.Unit;
import com.dralelia.api.model.DistanceEstimate;
import com.dralelia.client.R;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.utils.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action4;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class LocationViewModel {
    @Inject
    Context context;
    @Inject
    GeoApiContext geoApiContext;

    /**
     * Update interval in milliseconds (10 s). The fastest interval below is half of it, 5000 ms,
     * so fixes are accepted no more often than every 5 s.
     */
    private static final long LOCATION_UPDATE_INTERVAL = 10000;
    private static final long LOCATION_UPDATE_FASTEST_INTERVAL = LOCATION_UPDATE_INTERVAL / 2;

    private LocationRequest locationRequest;
    private ReactiveLocationProvider locationProvider;

    /**
     * As a BehaviorSubject it replays the latest city location to late subscribers, and its
     * getValue() stays null until something is pushed.
     */
    private BehaviorSubject<Location> locationForCurrentCitySubject = BehaviorSubject.create();
    /**
     * Latest device location; getCurrentLocation() reads its value synchronously for the bounds
     * logic in searchAddress and autocompleteBounds().
     */
    private BehaviorSubject<Location> currentLocationSubject = BehaviorSubject.create();
    /**
     * The per-key query subjects here and their debounced views below are created lazily, so
     * repeated searchAddress calls with one key share one stream.
     */
    private Map<String, BehaviorSubject<String>> geocodeAddressSubjects = new HashMap<>();
    private Map<String, Observable<String>> geocodeAddressObservables = new HashMap<>();
    /**
     * Collects every subscription started here. clear() in unbind() unsubscribes them but leaves
     * the composite usable for a later bind().
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Built with 256 and two hours in milliseconds (2 * 60 * 60 * 1000 = 7,200,000); getDistance
     * guards every get and put with a lock on this object.
     */
    private final DistanceCache distanceCache = new DistanceCache(256, 2 * 60 * 60 * 1000L);

    @Inject OrderContext orderContext;

    /**
     * Must run before any method that uses locationProvider or locationRequest, since
     * setupLocation creates both.
     */
    public void bind() {
        setupLocation();
    }

    public void unbind() {
        subscription.clear();
    }

    private void setupLocation() {
        // High accuracy, 10 s interval, 5 s fastest interval; every
        // currentLocationObservable(Context) call reuses this same request.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
        locationRequest.setFastestInterval(LOCATION_UPDATE_FASTEST_INTERVAL);

        locationProvider = new ReactiveLocationProvider(context);
        // The last known fix is pushed only if fine or coarse permission is already granted.
        // Otherwise currentLocationSubject stays empty until currentLocationObservable(Context)
        // obtains permission and updates arrive.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            subscription.add(locationProvider.getLastKnownLocation().subscribe(currentLocationSubject::onNext, currentLocationSubject::onError));
        }
    }

    /**
     * submits the given location to be used as the location of the current city
     *
     * @param location the location for the current city
     */
    public void submitLocationForCurrentCity(Location location) {
        // The value is replayed to current and later subscribers of
        // locationForCurrentCityObservable, and it also prevents the first-fix seeding in
        // currentLocationObservable(Context).
        locationForCurrentCitySubject.onNext(location);
    }

    /**
     * returns the last location set for the current city
     *
     * @return observable of the current city location
     */
    public Observable<Location> locationForCurrentCityObservable() {
        return locationForCurrentCitySubject.asObservable();
    }

    /**
     * returns the occasionally updating current device location
     *
     * @return observable of the current device location
     */
    public Observable<Location> currentLocationObservable() {
        // Fixes that subscribers have not requested are dropped instead of buffered. Both
        // subscription and delivery happen on the io scheduler, so subscribers must switch threads
        // before touching views.
        return currentLocationSubject.asObservable()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Asks for permission, then feeds continuous updates into currentLocationSubject. Each call
     * starts another subscription, which is added to the composite, so unbind() stops it.
     */
    public Observable<Location> currentLocationObservable(Context activityContext) {
        // Each call requests the permissions again. The caller gets the shared subject, not this
        // subscription, so unsubscribing from the result leaves the updates running.
        subscription.add(RxPermissions.getInstance(activityContext)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .flatMap(granted -> {
                    // The second check covers a permission that is already held even when the
                    // request reports false. If neither holds, the exception thrown here becomes
                    // the stream's onError.
                    if (granted
                            || (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        return locationProvider.getUpdatedLocation(locationRequest);
                    } else {
                        throw new RuntimeException("location access is not granted!");
                    }
                })
                .subscribe(location -> {
                    currentLocationSubject.onNext(location);
                    // Only the first fix is used, and only when nothing was submitted before, so a
                    // value from submitLocationForCurrentCity is never overwritten by later fixes.
                    if (locationForCurrentCitySubject.getValue() == null) {
                        locationForCurrentCitySubject.onNext(location);
                    }
                }, e -> {
                    // A denied permission or a provider failure is passed on as an error of
                    // currentLocationSubject, so its subscribers receive it too.
                    currentLocationSubject.onError(e);
                    Timber.e(e, "error while updating current location");
                }));

        return currentLocationSubject.asObservable();
    }

    /**
     * Needs bind() first. It hands the coordinates and the maxResults cap to the provider's
     * reverse geocoder.
     */
    public Observable<List<Address>> geocodeLocation(Location location, int maxResults) {
        return locationProvider.getReverseGeocodeObservable(location.getLatitude(), location.getLongitude(), maxResults);
    }

    /**
     * searches for the given address
     *
     * @param key            identifies the search stream the query belongs to
     * @param address        the query text
     * @param addressCurrent address to center the search bounds on, may be null
     * @return observable of the autocomplete predictions
     */
    public Observable<List<AutocompletePrediction>> searchAddress(String key, String address, Address addressCurrent) {
        // The returned observable is lazy: the subject keeps the query pushed below for the
        // search that subscribes to it, which then searches the newest query.
        Observable<List<AutocompletePrediction>> result = getGeocodeAddressObservable(key)
                .flatMap(filter -> {
                    Timber.d("search address: %s", filter);
                    LatLng latLng = null;

                    // The bounds center is chosen in this order: the given address, then the
                    // latest device fix, then the order's city coordinates. With none of them,
                    // null bounds are passed to the search.
                    if (addressCurrent != null) {
                        latLng = new LatLng(addressCurrent.getLatitude(), addressCurrent.getLongitude());
                    } else if (getCurrentLocation() != null) {
                        Location currentLocation = getCurrentLocation();
                        latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    } else if (this.orderContext.getCityDetails() != null) {
                        latLng = new LatLng(Utils.value(this.orderContext.getCityDetails().getLat()), Utils.value(this.orderContext.getCityDetails().getLng()));
                    }

                    LatLngBounds bounds = null;
                    if (latLng != null) {
                        // The resource value is the side of a square in meters; autocompleteBounds
                        // turns it into a box around latLng.
                        bounds = autocompleteBounds(latLng, context.getResources().getInteger(R.integer.default_autocomplete_bounds_side_range_meters));
                    }

                    return locationProvider.getPlaceAutocompletePredictions(filter, bounds, null);
                })
                .map(predictions -> {
                    // A failed status yields an empty list instead of an error, so the search
                    // stream stays alive for the next query.
                    if (!predictions.getStatus().isSuccess()) {
                        return new ArrayList<AutocompletePrediction>();
                    }

                    // freezeAndClose copies the predictions into a plain list and releases the
                    // data buffer, so the list stays valid afterwards.
                    return DataBufferUtils.freezeAndClose(predictions);
                });

        // Queries pushed for one key within 500 ms of each other collapse into the last one before
        // a search runs.
        getGeocodeAddressSubject(key).onNext(address);
        return result;
    }

    public Observable<Address> getPlaceById(String placeId, Context context) {
        // Deferred, so the blocking getAdressFromPlace runs only on subscription, on the
        // subscriber's scheduler, and its checked exceptions reach onError.
        return Observable.fromCallable(() -> {
            return getAdressFromPlace(placeId);
        });

    }

    /**
     * Waits for the asynchronous fetchPlace, so it must not run on the main thread; a failed
     * fetch is logged and thrown.
     */
    public Address getAdressFromPlace(String placeId) throws InterruptedException, ExecutionException {

        // Places is initialized only once; later calls reuse the existing setup.
        if (!Places.isInitialized()) {
            Places.initialize(context, "YOUR_PLACES_API_KEY");
        }
        // Create a new Places client instance.
        PlacesClient placesClient = Places.createClient(context);
        // Create a new token for the autocomplete session
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Only ID, name, address and coordinates are requested; the Address below is built from
        // the address and the coordinates.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);


        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

        // The result gets one address line plus latitude and longitude. A null place address
        // becomes the text "null" through String.valueOf.
        Address address = new Address(Locale.US);

        try {
            final Place place = Tasks.await(placesClient.fetchPlace(request)).getPlace();
            address.setAddressLine(0, String.valueOf(place.getAddress()));

            LatLng latLng = place.getLatLng();
            address.setLatitude(latLng.latitude);
            address.setLongitude(latLng.longitude);
            Log.i("TAG", "Place found: " + place.getName());
        } catch (ExecutionException failure) {
            // Only ApiException causes are logged, but every ExecutionException is rethrown
            // unchanged to the caller.
            Throwable exception = failure.getCause();
            if (exception instanceof ApiException) {
                Log.e("TAG", "Place not found: " + exception.getMessage());
            }
            throw failure;
        }
        return address;
    }

    /**
     * Moves latLng by the given number of meters on a bearing of π/4 (45°), toward the northeast.
     */
    public static LatLng getNotheastCoordinate(LatLng latLng, Double latLngMoveDistance) {
        final double rad = Math.PI / 4;
        return locationMovedWithBearing(latLng, rad, latLngMoveDistance);
    }

    /**
     * A bearing of -3π/4 is -135°, that is 225°, toward the southwest.
     */
    public static LatLng getSouthwestCoordinate(LatLng latLng, Double latLngMoveDistance) {
        final double rad = -3 * Math.PI / 4;
        return locationMovedWithBearing(latLng, rad, latLngMoveDistance);
    }

    /**
     * Computes the great-circle destination on a sphere of radius 6372797.6 m, with the bearing in
     * radians clockwise from north, the distance in meters, and inputs and output in degrees.
     * Example: 707.1 m at π/4 from (0, 0) gives about (0.0045, 0.0045), which is 500 m north and
     * 500 m east.
     */
    private static LatLng locationMovedWithBearing(LatLng location, Double bearing, Double distance) {
        final Double R = 6372797.6; // earth radius in meters
        final Double PI = Math.PI;

        Double brng = bearing;
        Double d = distance;

        Double lat1 = location.latitude * PI / 180;
        Double lon1 = location.longitude * PI / 180;

        // d / R is the angular distance in radians; lat2 and lon2 follow the spherical destination
        // formula from lat1, lon1 and the bearing.
        Double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d / R) +
                Math.cos(lat1) * Math.sin(d / R) * Math.cos(brng));
        Double lon2 = lon1 + Math.atan2(Math.sin(brng) * Math.sin(d / R) * Math.cos(lat1),
                Math.cos(d / R) - Math.sin(lat1) * Math.sin(lat2));

        return new LatLng(lat2 * 180 / PI, lon2 * 180 / PI);
    }

    @Nullable
    public RectangularBounds autocompleteBounds() {
        LatLng latLng;

        // Here the pickup address comes before the device fix. Unlike searchAddress, there is no
        // city fallback, and null is returned when neither exists.
        Address pickup = orderContext.getPickup();
        if (pickup != null) {
            latLng = new LatLng(pickup.getLatitude(), pickup.getLongitude());
        } else {
            if (getCurrentLocation() != null) {
                latLng = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
            } else {
                return null;
            }
        }

        return autocompleteBoundss(latLng, context.getResources().getInteger(R.integer.default_autocomplete_bounds_side_range_meters));
    }

    /**
     * Moving half the diagonal to the NE and to the SW puts each corner half a side away on both
     * axes. Example: getBounds passes 1000 m, so 707.1 m each way gives a box about 1000 m square
     * centered on location.
     */
    private LatLngBounds autocompleteBounds(@NonNull LatLng location, long distance) {
        // half the diagonal of a square with the given side length
        double bounds = distance * (Math.sqrt(2) / 2);

        LatLng northEast = locationMovedWithBearing(location, Math.PI / 4, bounds);
        LatLng southWest = locationMovedWithBearing(location, -3 * Math.PI / 4, bounds);

        return LatLngBounds.builder().include(northEast).include(southWest).build();
    }

    /**
     * Same corners as autocompleteBounds, returned as a Places RectangularBounds, which takes the
     * southwest corner first and the northeast corner second.
     */
    private RectangularBounds autocompleteBoundss(@NonNull LatLng location, long distance) {
        double bounds = distance * (Math.sqrt(2) / 2);

        LatLng northEast = locationMovedWithBearing(location, Math.PI / 4, bounds);
        LatLng southWest = locationMovedWithBearing(location, -3 * Math.PI / 4, bounds);

        return RectangularBounds.newInstance(southWest, northEast);
    }

    /**
     * Uses a fixed 1000 m side instead of the resource value.
     */
    public LatLngBounds getBounds(@NonNull LatLng location) {
        return autocompleteBounds(location, 1000L);
    }

    /**
     * The same key always returns the same subject, so the query from an earlier call remains its
     * latest value.
     */
    private BehaviorSubject<String> getGeocodeAddressSubject(String key) {
        BehaviorSubject<String> subject = geocodeAddressSubjects.get(key);
        if (subject == null) {
            subject = BehaviorSubject.create();
            geocodeAddressSubjects.put(key, subject);
        }

        return subject;
    }

    private Observable<String> getGeocodeAddressObservable(String key) {
        Observable<String> observable = geocodeAddressObservables.get(key);

        if (observable == null) {
            // debounce emits a query only after 500 ms without a newer one for this key. The chain
            // is cached so each key builds it once, but each subscriber still runs its own
            // debounce.
            observable = getGeocodeAddressSubject(key).asObservable()
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .map(filter -> {
                        Timber.d("search term: %s", filter);
                        return filter;
                    });

            geocodeAddressObservables.put(key, observable);
        }

        return observable;
    }

    private Observable<DistanceMatrix> fetchDistanceMatrix(Double oLat, Double oLon, Double dLat, Double dLon) {
        // Deferred so that getDistance, which may block on the network, runs only on subscription
        // and on the subscriber's scheduler.
        return Observable.fromCallable(() -> {
            return getDistance(oLat, oLon, dLat, dLon);
        });
    }

    public Observable<DistanceEstimate> fetchDistance(Double oLat, Double oLon, Double dLat, Double dLon) {
        // Emits null rather than an error when the matrix has no usable element. Otherwise the
        // estimate holds the duration in seconds and the distance in meters.
        return fetchDistanceMatrix(oLat, oLon, dLat, dLon)
                .map(distanceMatrix -> getFirstValidDistanceElement(distanceMatrix))
                .map(distanceElement -> {
                    DistanceEstimate estimate = null;

                    if (distanceElement != null) {
                        estimate = new DistanceEstimate(distanceElement.duration.inSeconds, distanceElement.distance.inMeters);
                    }

                    return estimate;
                });
    }

    /**
     * Scans rows and then elements in order and returns the first element with status OK and a
     * distance. An exception during the scan, such as rows being null, also gives null.
     */
    private DistanceMatrixElement getFirstValidDistanceElement(DistanceMatrix distanceMatrix) {
        try {
            for (DistanceMatrixRow row : distanceMatrix.rows) {
                for (DistanceMatrixElement element : row.elements) {
                    if (element.status == DistanceMatrixElementStatus.OK
                            && element.distance != null) {
                        return element;
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Checks the cache first. On a miss it calls the Distance Matrix API synchronously and stores
     * any non-null result. The lock is held only around cache access, not during the network wait.
     */
    private DistanceMatrix getDistance(Double oLat, Double oLon, Double dLat, Double dLon) {
        DistanceMatrix distanceMatrix;

        synchronized (distanceCache) {
            distanceMatrix = distanceCache.get(oLat, oLon, dLat, dLon);
        }

        if (distanceMatrix == null) {

            // Driving mode, metric units and the best-guess traffic model, which the API uses
            // together with a departure time; here that time is two minutes from now.
            DistanceMatrixApiRequest apiRequest = DistanceMatrixApi.newRequest(geoApiContext)
                    .origins(toUrlValue(oLat, oLon))
                    .destinations(toUrlValue(dLat, dLon))
                    .mode(TravelMode.DRIVING)
                    .units(Unit.METRIC)
                    .trafficModel(TrafficModel.BEST_GUESS)
                    .departureTime(DateTime.now().plusMinutes(2).toInstant());

            try {
                distanceMatrix = apiRequest.await();
                if (distanceMatrix != null) {
                    synchronized (distanceCache) {
                        distanceCache.put(oLat, oLon, dLat, dLon, distanceMatrix);
                    }
                }
            } catch (Throwable e) {
                // Exceptions.propagate rethrows runtime exceptions and errors as they are and
                // wraps checked ones, so the failure reaches the onError of fetchDistance.
                throw Exceptions.propagate(e);
            }
        }

        return distanceMatrix;
    }

    private String toUrlValue(Double lat, Double lon) {
        // Locale.ENGLISH keeps the dot as the decimal separator whatever the device locale; for
        // example, 52.5, 13.4 becomes "52.50000000,13.40000000".
        return String.format(Locale.ENGLISH, "%.8f,%.8f", lat, lon);
    }

    public Location getCurrentLocation() {
        // Null until a fix has been pushed into currentLocationSubject.
        return currentLocationSubject.getValue();
    }

    public boolean isLocationEnabled() {
        // Checks only whether fine or coarse location permission is granted, not whether the
        // device's location setting is on.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public Intent getPlacesAutocompleteIntent(Activity activity) throws Exception {

        // Only ID and name are requested here, so the place read in onActivityResult may lack
        // coordinates; the LatLng check there then falls back to 0.0.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME);

        return new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .build(activity);
    }


    public void startPlaceAutocompleteForResult(Fragment fragment, int requestCode) {
        // Failures in building or launching the intent are logged and not rethrown. The result
        // comes back through the fragment's onActivityResult with requestCode.
        try {
            Intent intent = getPlacesAutocompleteIntent(fragment.getActivity());
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Timber.e(e, "failed to start place autocomplete");
        }
    }

    /**
     * @param context     the calling context
     * @param requestCode the requestCode that was passed to {@link #startPlaceAutocompleteForResult(Fragment, int)}
     * @param resultCode  result code from the callback
     * @param data        result data from the callback
     * @param onSuccess   Action with four arguments
     *                    1.requestCode
     *                    2.CharSequence[] the place details - index 0 = name, index 1 = address
     *                    3.latitude, 0.0 if unknown
     *                    4.longitude, 0.0 if unknown
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, Action4<Integer, CharSequence[], Double, Double> onSuccess) {
        // Cancelled and error results are ignored, so onSuccess runs only for RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            CharSequence[] placeInfo = new CharSequence[]{
                    place.getName(), place.getAddress()
            };

            Double latitude = place.getLatLng() != null ? place.getLatLng().latitude : 0.0;
            Double longitude = place.getLatLng() != null ? place.getLatLng().longitude : 0.0;
            onSuccess.call(requestCode, placeInfo, latitude, longitude);

        }
    }


}
