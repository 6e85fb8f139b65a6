/* Stand-in for the Places SDK's Places entry point (not available here). Google's Places
 * service can't be reached, so every client's fetchPlace fails with an ApiException. */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    /** Play services' status code for a network error. */
    private static final int NETWORK_ERROR = 7;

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
            source.setException(new ApiException(new Status(NETWORK_ERROR,
                    "The Places service is not available here (place " + request.getPlaceId() + ")")));
            return source.getTask();
        };
    }
}
