/* Stand-in for the Places SDK's PlacesClient (not available here); Places.createClient makes
 * one. */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
