/*
 * Callback told which seek bar item was selected and at what position.
 */
package com.dralelia.client.widget.seekbar;

public interface PhasedListener {
    void onItemSelected(PhasedSeekBarItem item, int position);
}
