/* Stand-in for the Google Maps SDK's GoogleMap (not available here): keeps the markers, polylines,
 * camera and padding it is given; nothing is drawn. Camera moves are applied at once and reported
 * to the listeners as programmatic moves (REASON_GESTURE only for drag, the user's), followed by onCameraIdle. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** Reason reported for moves made through moveCamera/animateCamera. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    /** Notional map size in pixels used to derive the visible region from the zoom. */
    private static final int VIEWPORT_PX = 256;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = CameraUpdateFactory.MIN_ZOOM;
    private final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;

    GoogleMap() {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.cameraMoveStartedListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        }
        target = update.target;
        zoom = update.zoom;
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Not in the SDK: the user's finger drags the map until the camera is over the point (a
     * REASON_GESTURE move, then onCameraIdle), as tests drive it.
     */
    public void drag(LatLng to) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        target = to;
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target);
    }

    /** The visible region is a box centred on the camera target, sized from the zoom. */
    public Projection getProjection() {
        // Padding, map size and Mercator stretch are ignored here, unlike the SDK. At zoom 2, half
        // = 360 / 4 / 2 = 45, a ±45° box round the target.
        double half = 360.0 * VIEWPORT_PX / 256 / Math.pow(2, zoom) / 2;
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(target.latitude - half, target.longitude - half))
                .include(new LatLng(target.latitude + half, target.longitude + half))
                .build();
        return new Projection(new VisibleRegion(bounds));
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored; the SDK throws SecurityException without location permission.
        this.myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Takes everything off the map (used when the hosting MapView is destroyed). */
    void clear() {
        markers.clear();
        polylines.clear();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }
}
