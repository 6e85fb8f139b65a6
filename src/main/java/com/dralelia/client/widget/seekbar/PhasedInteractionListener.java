/*
 * Callback receiving a touch event with a part value and two item positions.
 */
package com.dralelia.client.widget.seekbar;

import android.view.MotionEvent;

public interface PhasedInteractionListener {
    void onInteracted(int part, int currentItemPosition, int phaseItemPosition, MotionEvent event);
}
