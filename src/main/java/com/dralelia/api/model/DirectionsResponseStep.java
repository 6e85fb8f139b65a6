package com.dralelia.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One step of a DirectionsResponse: its duration in seconds and its decoded path.
 */
public class DirectionsResponseStep {

    /**
     * Primitive, so an unset step reads 0 seconds rather than null.
     */
    private double duration;
    private List<LatLng> path;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public List<LatLng> getPath() {
        return path;
    }

    public void setPath(List<LatLng> path) {
        this.path = path;
    }
}
