/* Stand-in for the Google Maps SDK's CameraUpdate (not available here): an opaque camera move,
 * applied by GoogleMap.moveCamera/animateCamera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
