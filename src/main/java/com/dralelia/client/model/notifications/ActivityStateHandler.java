/*
 * Receives start and stop events for a single activity.
 */
package com.dralelia.client.model.notifications;

public interface ActivityStateHandler {
    void onActivityStart();

    void onActivityStop();
}
