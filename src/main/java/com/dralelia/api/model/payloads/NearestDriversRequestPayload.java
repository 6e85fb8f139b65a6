/*
 * Request body carrying a search point as boxed latitude and longitude under the keys lat and lng.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of nearest_drivers and nearest_drivers_multi: the point to search around.
 */
public class NearestDriversRequestPayload {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    public NearestDriversRequestPayload() {
    }

    /**
     * Values are stored as given, and a null coordinate is dropped from the JSON under Gson's
     * default null handling.
     */
    public NearestDriversRequestPayload(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
