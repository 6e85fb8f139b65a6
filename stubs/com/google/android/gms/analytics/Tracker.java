/* Stand-in for Google Analytics' Tracker (not available here): keeps the last hit it is sent,
 * with the tracking id and the current screen name, instead of sending it. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    private Map<String, String> lastHit;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        // Only stored; nothing tracks screens automatically here, unlike Google Analytics.
        autoActivityTracking = enabled;
    }

    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        lastHit = new HashMap<>(params);
        lastHit.putAll(hit);
    }
}
