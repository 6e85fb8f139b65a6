package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of zone_details: the pickup point whose zone is asked for.
 */
public class ZoneDetailsRequestPayload {

    /**
     * Boxed so that an unset point stays null. By default Gson leaves null fields out of the body.
     */
    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    /**
     * Used by Gson. Both coordinates stay null.
     */
    public ZoneDetailsRequestPayload() {
    }

    public ZoneDetailsRequestPayload(Double lat, Double lng) {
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
