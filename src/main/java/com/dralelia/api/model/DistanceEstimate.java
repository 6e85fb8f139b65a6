/*
 * Immutable pair of a trip's estimated duration in seconds and distance in meters.
 */
package com.dralelia.api.model;

public class DistanceEstimate {
    public final long durationInSeconds;
    public final long distanceInMeters;

    public DistanceEstimate(long durationSeconds, long distanceMeters) {
        this.durationInSeconds = durationSeconds;
        this.distanceInMeters = distanceMeters;
    }

}
