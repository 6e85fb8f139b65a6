/* Stand-in for Google Play services' DataBuffer (not available here): an indexed set of items
 * that must be closed after use. */
package com.google.android.gms.common.data;

public interface DataBuffer<T> {

    int getCount();

    T get(int position);

    void close();
}
