package com.dralelia.client.model.notifications;

/**
 * Posts user-visible notifications; posting does nothing until enabled.
 */
public interface ClientNotificationManager {

    /**
     * Enables post of client notifications
     */
    void enable();

    /**
     * Disables post of client notifications
     */
    void disable();

    /**
     * Attempt to post a new client notification
     *
     * @param message Client notification message
     * @param soundResId Raw resource id for notification tone (0 for default)
     * @return true if notification was posted
     */
    boolean postNotification(CharSequence message, int soundResId);

    /** Removes all active notifications. */
    void cancelAllNotifications();

}
