/*
 * Callback that receives an animated map position and its heading.
 */
package com.dralelia.client.features.main.fragments;

import com.google.android.gms.maps.model.LatLng;

interface PositionAnimatorCallback {
    void onAnimationPositionUpdated(LatLng position, float heading);
}
