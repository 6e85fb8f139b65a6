/*
 * Caches values per origin and destination pair. Both accessors build the same text key, and get
 * discards an entry on read once its age exceeds maxAgeMs.
 */
package com.dralelia.client.model.directions;

import android.util.LruCache;

import com.dralelia.client.model.CacheEntry;
import com.dralelia.utils.Utils;

import java.util.Locale;

/**
 * LRU cache of directions (or, through DistanceCache, distances) keyed by rounded coordinates;
 * entries older than the age limit count as misses.
 */
public class DirectionsCache<T> extends LruCache<String, CacheEntry<T>> {
	long maxAgeMs;

	public DirectionsCache(int maxSize, long maxAgeMs) {
		super(maxSize);
		this.maxAgeMs = maxAgeMs;
	}

	private String key(Double olat, Double olng, Double dlat, Double dlng) {
		// Each coordinate is rounded to four decimals, and the US locale keeps a dot as the
		// decimal separator. For example, 52.123456 becomes 52.1235, so points within about eleven
		// metres of latitude share a key.
		return String.format(Locale.US, "[%.4f,%.4f]->[%.4f,%.4f]",
				Utils.value(olat), Utils.value(olng),
				Utils.value(dlat), Utils.value(dlng)
		);
	}
	public T get(Double olat, Double olng, Double dlat, Double dlng) {
		String k = key(olat, olng, dlat, dlng);
		CacheEntry<T> result = get(k);
		// Stale entries are evicted here on read rather than on a timer. An entry exactly maxAgeMs
		// old still counts as fresh.
		if (result != null && (System.currentTimeMillis() - result.timestamp) > maxAgeMs) {
			remove(k);
			result = null;
		}
		return result != null ? result.element : null;
	}
	public void put(Double olat, Double olng, Double dlat, Double dlng, T directionsResult) {
		String k = key(olat, olng, dlat, dlng);
		CacheEntry<T> result = new CacheEntry<>(directionsResult);
		put(k, result);
	}
}
