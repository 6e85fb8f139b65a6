/*
 * Pairs a value with the millisecond wall-clock time it was wrapped, so callers can check its age.
 */
package com.dralelia.client.model;

public class CacheEntry<T> {
	public final long timestamp = System.currentTimeMillis();
	public final T element;
	public CacheEntry(T element) { this.element = element; }
}
