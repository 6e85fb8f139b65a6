package com.dralelia.api.exceptions;

/**
 * Raised before a request that must carry the device location (registration) when no location is
 * known. isLocationEnabled tells whether the location setting was on at the time.
 */
public class NoLocationException extends RuntimeException {

    public final boolean isLocationEnabled;

    public NoLocationException(boolean isLocationEnabled) {
        // The message separates the two cases; isLocationEnabled carries the same fact for code to
        // test.
        super(isLocationEnabled ? "no location available" : "location is disabled");
        this.isLocationEnabled = isLocationEnabled;
    }
}
