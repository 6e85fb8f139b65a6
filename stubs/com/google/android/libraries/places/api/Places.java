/* Stand-in for the Places SDK's Places entry point (not available here). Google's Places service
 * can't be reached, so a client's fetchPlace asks Google's Places web service as the backend
 * stand-in answers it (PlacesWebService), off the calling thread; the task fails with an
 * ApiException as the SDK's does. */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.PlacesWebService;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Places {

    private static volatile boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return request -> {
            TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
            new Thread(() -> {
                try {
                    // Fields in the request are ignored: name, address and position always come
                    // back, where the SDK gives only those asked for.
                    JsonObject result = PlacesWebService.get(context, "details", Map.of("place_id", request.getPlaceId(),
                            "fields", "place_id,name,formatted_address,geometry")).getAsJsonObject("result");
                    JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
                    Place place = new Place(result.get("name").getAsString(), result.get("formatted_address").getAsString(),
                            new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble()));
                    source.setResult(() -> place);
                } catch (ApiException e) {
                    source.setException(e);
                }
            }, "places-fetch").start();
            return source.getTask();
        };
    }
}
