package com.dralelia.client.model.location;

import com.google.maps.model.DistanceMatrix;
import com.dralelia.client.model.directions.DirectionsCache;

/**
 * LRU cache of distance matrices keyed by rounded coordinates, as DirectionsCache is for
 * directions.
 */
class DistanceCache extends DirectionsCache<DistanceMatrix> {

    /**
     * Both limits are passed unchanged to DirectionsCache.
     */
    DistanceCache(int maxSize, long maxAgeMs) {
        super(maxSize, maxAgeMs);
    }
}
