/* Stand-in for the Google Maps SDK's MapView (not available here): an empty FrameLayout, inflatable
 * from XML, owning one GoogleMap that getMapAsync hands over at once; onDestroy clears it. */
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    public void onDestroy() {
        map.clear();
    }
}
