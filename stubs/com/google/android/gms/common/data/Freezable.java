/* Stand-in for Google Play services' Freezable (not available here): an item that can be copied
 * out of a DataBuffer so it stays valid after the buffer is closed. */
package com.google.android.gms.common.data;

public interface Freezable<T> {

    T freeze();
}
