/*
 * Contract for an analytics backend: one-time setup, then screen views tracked by name.
 */
package com.dralelia.client.support;

public interface Analytics {
    void init();
    void trackScreen(String event);
}
