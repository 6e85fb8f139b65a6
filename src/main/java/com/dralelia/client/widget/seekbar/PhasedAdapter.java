/*
 * Provides the item count and position-indexed items for a phased seek bar.
 */
package com.dralelia.client.widget.seekbar;

public interface PhasedAdapter {
    int getCount();

    PhasedSeekBarItem getItem(int position);
}
