package com.dralelia.client.widget.seekbar;

/**
 * One phase of the phased seek bar, as its adapter hands it out and its listener gets it back.
 */
public interface PhasedSeekBarItem {
}
