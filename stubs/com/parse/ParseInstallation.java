/* Stand-in for Parse's ParseInstallation (not available here): this device's installation, its
   keys kept in memory for the process; nothing is saved to a server. */
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ParseInstallation {

    private static final ParseInstallation CURRENT = new ParseInstallation();

    private final Map<String, Object> values = new HashMap<>();

    private ParseInstallation() {
    }

    public static ParseInstallation getCurrentInstallation() {
        return CURRENT;
    }

    /** A copy of the list stored under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getList(String key) {
        Object value = values.get(key);
        return value instanceof List ? new ArrayList<>((List<T>) value) : null;
    }

    public synchronized void put(String key, Object value) {
        // Stores a null value, where Parse's put throws IllegalArgumentException.
        values.put(key, value instanceof List ? new ArrayList<>((List<?>) value) : value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    /** No server is here: the keys stay in memory, where they already are. */
    public void saveInBackground() {
    }
}
