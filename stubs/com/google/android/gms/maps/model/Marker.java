/* Stand-in for the Google Maps SDK's Marker (not available here): a pin's state; remove() takes it
 * off the map's list of markers that created it. */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> owner;
    private LatLng position;
    private float rotation;
    private Object tag;
    final BitmapDescriptor icon;
    final float anchorU;
    final float anchorV;
    final boolean flat;

    /** Made by GoogleMap.addMarker, which passes the list it keeps its markers in. */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.rotation = options.rotation;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.flat = options.flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
