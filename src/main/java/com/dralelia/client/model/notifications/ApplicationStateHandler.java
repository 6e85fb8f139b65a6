/*
 * Receives app transitions between foreground and background.
 */
package com.dralelia.client.model.notifications;

public interface ApplicationStateHandler {
    void onEnterBackground();

    void onEnterForeground();
}
