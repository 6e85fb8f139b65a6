/*
 * Receives a loaded resource, or an exception when loading fails.
 */
package com.dralelia.images;

public interface LoaderCallback<T> {
    void onLoadComplete(T resource);
    void onLoadFailed(Exception e);
}
