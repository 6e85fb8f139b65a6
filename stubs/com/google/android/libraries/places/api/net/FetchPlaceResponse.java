/* Stand-in for the Places SDK's FetchPlaceResponse (not available here). */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public interface FetchPlaceResponse {

    Place getPlace();
}
