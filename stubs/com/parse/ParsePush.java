/* Stand-in for Parse's ParsePush (not available here): subscribing adds the channel to the current
   installation's "channels" list and unsubscribing removes it; no server is told, and the callback
   gets null (success) straight away. */
package com.parse;

import java.util.ArrayList;
import java.util.List;

public final class ParsePush {

    private static final String KEY_CHANNELS = "channels";

    private ParsePush() {
    }

    public static void subscribeInBackground(String channel, SaveCallback callback) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        synchronized (installation) {
            List<String> channels = installation.getList(KEY_CHANNELS);
            if (channels == null) {
                channels = new ArrayList<>();
            }
            if (!channels.contains(channel)) {
                channels.add(channel);
            }
            installation.put(KEY_CHANNELS, channels);
        }
        if (callback != null) {
            callback.done(null);
        }
    }

    public static void unsubscribeInBackground(String channel) {
        unsubscribeInBackground(channel, null);
    }

    public static void unsubscribeInBackground(String channel, SaveCallback callback) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        synchronized (installation) {
            List<String> channels = installation.getList(KEY_CHANNELS);
            if (channels != null && channels.remove(channel)) {
                installation.put(KEY_CHANNELS, channels);
            }
        }
        if (callback != null) {
            callback.done(null);
        }
    }
}
