/* Stand-in for the Google Maps SDK's LatLngBounds (not available here): a latitude/longitude box,
 * possibly crossing the antimeridian (then southwest.longitude > northeast.longitude). */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Private here, so a box comes only from the Builder; the SDK's constructor is public and
     * throws IllegalArgumentException when the southwest latitude is above the northeast one.
     */
    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (east < west) {
            east += 360;
        }
        return new LatLng(lat, (west + east) / 2);
    }

    /**
     * The SDK's LatLngBounds also overrides equals and hashCode by corners; this stub keeps
     * Object's identity equality.
     */
    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!containsLongitude(lng)) {
                // Grow on the side that makes the box narrower.
                if (eastward(east, lng) < eastward(lng, west)) {
                    east = lng;
                } else {
                    west = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }

        private boolean containsLongitude(double lng) {
            return west <= east ? (west <= lng && lng <= east) : (west <= lng || lng <= east);
        }

        /** Degrees travelled going east from one longitude to another. */
        private static double eastward(double from, double to) {
            return ((to - from) % 360 + 360) % 360;
        }
    }
}
