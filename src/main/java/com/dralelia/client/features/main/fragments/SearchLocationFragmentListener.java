package com.dralelia.client.features.main.fragments;

/**
 * Host of the address search (MainActivity, ScheduleRideFragment; SettingsFragment for the home
 * and work places). The action type is the search request code: 101 for the pickup, 102 for the
 * destination (the row type of the place in settings).
 */
public interface SearchLocationFragmentListener {

    /**
     * Counterpart of onPickAddress. The search ended with no address, so no action type is passed.
     */
    void onCancelSearchLocation();

    /**
     * Opens SearchLocationFragment for the given action type.
     */
    void onSearchAddress(int actionType);

    /**
     * A picked address; the coordinates are null when they are unknown.
     */
    void onPickAddress(int actionType, CharSequence[] addressLines, Double lat, Double lng);

    /**
     * The user chose to set the address by moving the map pin instead.
     */
    void onChoosePinAddress();
}
