/* Stand-in for ReactiveLocation's ReactiveLocationProvider (pl.charmas.android:android-reactive-location,
   RxJava 1, not available here): device locations come from android.location.LocationManager, addresses
   from android.location.Geocoder. The old Places API is a Google server that isn't here, so autocomplete
   answers with an unsuccessful status. A test can make the next updates request fail as a failed Play
   services connection (setNextConnectionFailure). */
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    /** Status code of the autocomplete answer: the Places server can't be reached. */
    private static final int PLACES_UNAVAILABLE = 7;

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    private static ConnectionResult nextConnectionFailure;

    /**
     * Test hook: the next location updates request fails as a failed Play services connection
     * would, with this result (null: it doesn't). Used once.
     */
    public static synchronized void setNextConnectionFailure(ConnectionResult result) {
        nextConnectionFailure = result;
    }

    private static synchronized ConnectionResult takeConnectionFailure() {
        ConnectionResult result = nextConnectionFailure;
        nextConnectionFailure = null;
        return result;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest of the providers' last known locations; completes empty when there is none. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.defer(() -> {
            LocationManager manager = locationManager();
            Location newest = null;
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            }
            return newest == null ? Observable.<Location>empty() : Observable.just(newest);
        });
    }

    /**
     * Location updates of every provider except the passive one, delivered on the main looper until
     * unsubscribed.
     */
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        return Observable.create(subscriber -> {
            ConnectionResult failure = takeConnectionFailure();
            if (failure != null) {
                subscriber.onError(new GoogleAPIConnectionException("Play services connection failed", failure));
                return;
            }
            LocationManager manager = locationManager();
            if (manager == null) {
                subscriber.onError(new IllegalStateException("no location service"));
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    subscriber.onNext(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                for (String provider : manager.getAllProviders()) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                    }
                }
            } catch (RuntimeException e) {
                manager.removeUpdates(listener);
                subscriber.onError(e);
                return;
            }
            subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
        });
    }

    /** Addresses near the point; an empty list when the device has no Geocoder. */
    public Observable<List<Address>> getReverseGeocodeObservable(double latitude, double longitude, int maxResults) {
        return Observable.fromCallable(() -> {
            if (!Geocoder.isPresent()) {
                return new ArrayList<Address>();
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, maxResults);
            return addresses != null ? addresses : new ArrayList<Address>();
        });
    }

    /** The Places server isn't reachable: one buffer with no predictions and an unsuccessful status. */
    public Observable<AutocompletePredictionBuffer> getPlaceAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return Observable.fromCallable(() -> new AutocompletePredictionBuffer(
                new Status(PLACES_UNAVAILABLE, "Places API is not available"), new ArrayList<AutocompletePrediction>()));
    }
}
