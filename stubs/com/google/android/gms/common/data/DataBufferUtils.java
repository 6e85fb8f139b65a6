/* Stand-in for Google Play services' DataBufferUtils (not available here). */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {

    private DataBufferUtils() {
    }

    /** Copies every item out of the buffer by freezing it, then closes the buffer. */
    public static <T, E extends Freezable<T>> ArrayList<T> freezeAndClose(DataBuffer<E> buffer) {
        try {
            ArrayList<T> items = new ArrayList<>(buffer.getCount());
            for (int i = 0; i < buffer.getCount(); i++) {
                items.add(buffer.get(i).freeze());
            }
            return items;
        } finally {
            buffer.close();
        }
    }
}
