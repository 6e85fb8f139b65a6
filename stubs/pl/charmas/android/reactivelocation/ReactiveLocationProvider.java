/* Stand-in for ReactiveLocation's ReactiveLocationProvider (pl.charmas.android:android-reactive-location,
   RxJava 1, not available here): device locations come from android.location.LocationManager, addresses
   from android.location.Geocoder. The old Places API's server isn't here: autocomplete asks Google's Places
   web service as the backend stand-in answers it (PlacesWebService), and a failure gives an unsuccessful
   status, as the API's buffer does. A test can make the next updates request fail as a failed Play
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
import android.text.style.CharacterStyle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.net.PlacesWebService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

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
                        // The request's interval, priority and update count are ignored: every
                        // provider reports as often as it can, unlike the fused provider, which
                        // follows the LocationRequest.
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

    /**
     * The predictions for the query, those in the bounds (when given) first; one buffer, whose
     * status tells whether the search was made.
     */
    public Observable<AutocompletePredictionBuffer> getPlaceAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return Observable.fromCallable(() -> {
            // The filter is ignored, so predictions of every place type come back.
            Map<String, String> parameters = new HashMap<>();
            parameters.put("input", query);
            if (bounds != null) {
                parameters.put("locationbias", String.format(Locale.ROOT, "rectangle:%f,%f|%f,%f", bounds.southwest.latitude,
                        bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude));
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            try {
                for (JsonElement element : PlacesWebService.get(context, "autocomplete", parameters).getAsJsonArray("predictions")) {
                    JsonObject prediction = element.getAsJsonObject();
                    JsonObject text = prediction.getAsJsonObject("structured_formatting");
                    predictions.add(new Prediction(prediction.get("place_id").getAsString(),
                            text.get("main_text").getAsString(), text.get("secondary_text").getAsString()));
                }
            } catch (ApiException e) {
                return new AutocompletePredictionBuffer(new Status(e.getStatusCode(), e.getMessage()), predictions);
            }
            return new AutocompletePredictionBuffer(new Status(0), predictions);
        });
    }

    /** One prediction of the web service's answer; it holds no buffer, so freezing gives itself. */
    private static final class Prediction implements AutocompletePrediction {

        private final String placeId;
        private final String primaryText;
        private final String secondaryText;

        Prediction(String placeId, String primaryText, String secondaryText) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        @Override
        public CharSequence getPrimaryText(CharacterStyle matchStyle) {
            // matchStyle is ignored and no part of the text is styled, unlike Places, which
            // applies it to the matched substrings.
            return primaryText;
        }

        @Override
        public CharSequence getSecondaryText(CharacterStyle matchStyle) {
            return secondaryText;
        }

        @Override
        public AutocompletePrediction freeze() {
            return this;
        }
    }
}
