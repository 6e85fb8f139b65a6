/* Stand-in for the Google Maps SDK's UiSettings (not available here): holds the map's control
 * switches; nothing is drawn. */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
