package com.dralelia.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * A route as the map draws it, built from a Google Directions result: the bounds to fit, the
 * total duration in seconds, the path made of the steps' paths in order (so an index into it
 * lines up with the steps), the route's overview polyline, and the steps.
 */
public class DirectionsResponse {

    private LatLngBounds bounds;
    /**
     * Boxed, unlike a step's duration, so it is null until set; nothing here ties it to the sum of
     * the steps.
     */
    private Double duration;
    private List<LatLng> polyline;
    /**
     * Google's simplified whole-route line; its indices do not line up with polyline or the steps.
     */
    private List<LatLng> overviewPolyline;
    /**
     * Order matters: polyline is built from these paths in this order.
     */
    private List<DirectionsResponseStep> steps;

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public List<LatLng> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLng> polyline) {
        this.polyline = polyline;
    }

    public List<LatLng> getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(List<LatLng> overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public List<DirectionsResponseStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DirectionsResponseStep> steps) {
        this.steps = steps;
    }
}
