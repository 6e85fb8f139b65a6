package com.dralelia.client.model.directions;

import android.util.LruCache;

import com.google.maps.model.DirectionsResult;
import com.dralelia.client.model.CacheEntry;
import com.dralelia.utils.Utils;

import java.util.Locale;

/**
 * LRU cache of directions keyed by rounded coordinates; entries older than the age limit count as
 * misses.
 */
class DirectionsCache extends LruCache<String, CacheEntry<DirectionsResult>> {
	long maxDistanceCacheAgeMS;

	DirectionsCache(int maxSize, long maxDistanceCacheAgeMS) {
		super(maxSize);
		this.maxDistanceCacheAgeMS = maxDistanceCacheAgeMS;
	}

	/**
	 * Rounds to 4 decimals, about 11 m of latitude, so nearby points share an entry; waypoints are
	 * not part of the key.
	 */
	private String key(Double olat, Double olng, Double dlat, Double dlng) {
		return String.format(Locale.US, "[%.4f,%.4f]->[%.4f,%.4f]",
				Utils.value(olat), Utils.value(olng),
				Utils.value(dlat), Utils.value(dlng)
		);
	}
	DirectionsResult get(Double olat, Double olng, Double dlat, Double dlng) {
		String k = key(olat, olng, dlat, dlng);
		CacheEntry<DirectionsResult> result = get(k);
		// Stale entries are removed on read, not on write.
		if (result != null && (System.currentTimeMillis() - result.timestamp) > maxDistanceCacheAgeMS) {
			remove(k);
			result = null;
		}
		return result != null ? result.element : null;
	}
	void put(Double olat, Double olng, Double dlat, Double dlng, DirectionsResult directionsResult) {
		String k = key(olat, olng, dlat, dlng);
		CacheEntry<DirectionsResult> result = new CacheEntry<>(directionsResult);
		put(k, result);
	}
}
