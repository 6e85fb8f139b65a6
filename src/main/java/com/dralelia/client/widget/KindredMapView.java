package com.dralelia.client.widget;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.dralelia.client.R;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Shows a ride on a MapView (not a view itself): the pickup and destination pins and the path
 * between them, with the camera fitted to all of it. The path is either given (PathSetup) or asked
 * for from the directions service (DirectionsSetup). Each setup replaces the previous one, so a
 * recycled row shows only its own ride.
 */
public class KindredMapView {

    private final MapView mapView;
    private GoogleMap map;
    private Subscription directionsSubscription;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    private LatLng pickup;
    private LatLng destination;
    private List<LatLng> path;

    public KindredMapView(MapView mapView) {
        this.mapView = mapView;
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            // A setup made before the map was ready is drawn now.
            draw();
        });
    }

    public void setup(Setup setup) {
        // A response still pending from the previous setup would otherwise redraw this view with
        // the old ride.
        if (directionsSubscription != null) {
            directionsSubscription.unsubscribe();
            directionsSubscription = null;
        }
        setup.apply(this);
    }

    public void destroy() {
        if (directionsSubscription != null) {
            directionsSubscription.unsubscribe();
        }
        mapView.onDestroy();
    }

    private void show(LatLng pickup, LatLng destination, List<LatLng> path) {
        this.pickup = pickup;
        this.destination = destination;
        this.path = path;
        draw();
    }

    private void draw() {
        // Before the map is ready the points are only stored; the getMapAsync callback draws them.
        if (map == null) {
            return;
        }
        // Everything drawn before is removed first, so each draw shows only the current points.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }

        Resources res = mapView.getResources();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        // Counts the included points: building empty bounds throws, and one point gives bounds of
        // no size.
        int points = 0;
        if (path != null && !path.isEmpty()) {
            polyline = map.addPolyline(new PolylineOptions().addAll(path));
            polyline.setWidth(res.getDimensionPixelSize(R.dimen.directions_path_width));
            polyline.setColor(ContextCompat.getColor(mapView.getContext(), R.color.polyline_order));
            for (LatLng point : path) {
                bounds.include(point);
                points++;
            }
        }
        if (pickup != null) {
            markers.add(map.addMarker(new MarkerOptions().flat(true).position(pickup)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.theme_pin_pickup)).anchor(0.5f, 1f)));
            bounds.include(pickup);
            points++;
        }
        if (destination != null) {
            markers.add(map.addMarker(new MarkerOptions().flat(true).position(destination)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.theme_pin_destination)).anchor(0.22f, 1f)));
            bounds.include(destination);
            points++;
        }

        // A single point is centred at the default zoom instead of fitted.
        if (points == 1) {
            // Falls to path.get(0) only when both pins are null and the path has exactly one
            // point.
            LatLng only = pickup != null ? pickup : destination != null ? destination : path.get(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(only, res.getInteger(R.integer.default_map_zoom_level)));
        } else if (points > 1) {
            // A row that is not laid out yet has no size; the screen's size stands in for it.
            int width = mapView.getWidth() > 0 ? mapView.getWidth() : res.getDisplayMetrics().widthPixels;
            int height = mapView.getHeight() > 0 ? mapView.getHeight() : res.getDisplayMetrics().heightPixels;
            // The size-taking overload is used because it works before the map is laid out; the
            // padding keeps pins off the edges.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height,
                    res.getDimensionPixelSize(R.dimen.margin_2x)));
        }
    }

    /**
     * What to show; any of the points may be null.
     */
    public abstract static class Setup {
        final LatLng pickup;
        final LatLng destination;

        Setup(LatLng pickup, LatLng destination) {
            this.pickup = pickup;
            this.destination = destination;
        }

        abstract void apply(KindredMapView view);
    }

    /**
     * A ride whose path is known, e.g. the driver's positions of a finished ride.
     */
    public static class PathSetup extends Setup {
        final List<LatLng> path;

        public PathSetup(LatLng pickup, LatLng destination, List<LatLng> path) {
            super(pickup, destination);
            this.path = path;
        }

        @Override
        void apply(KindredMapView view) {
            // A null path draws only the pins.
            view.show(pickup, destination, path);
        }
    }

    /**
     * A ride to come: the pins are shown at once and the route once the directions arrive.
     */
    public static class DirectionsSetup extends Setup {
        final DirectionsViewModel directionsViewModel;

        public DirectionsSetup(LatLng pickup, LatLng destination, DirectionsViewModel directionsViewModel) {
            super(pickup, destination);
            this.directionsViewModel = directionsViewModel;
        }

        @Override
        void apply(KindredMapView view) {
            // The pins and camera are set now, without a route, and any old path is dropped.
            view.show(pickup, destination, null);
            // Directions need both ends; with either missing, only the pins are shown.
            if (pickup == null || destination == null) {
                return;
            }
            // Kept so the next setup or destroy cancels it. The result is handled on the main
            // thread, where the map is drawn; on failure it is only logged and the pins stay
            // without a route.
            view.directionsSubscription = directionsViewModel
                    .getDirections(pickup.latitude, pickup.longitude, destination.latitude, destination.longitude)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> view.show(pickup, destination, response.getPolyline()),
                            e -> Timber.e(e, "failed to get directions"));
        }
    }
}
