/* Stand-in for the Google Maps SDK's BitmapDescriptor (not available here): an opaque marker image,
 * holding the drawable id or bitmap it was made from. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
