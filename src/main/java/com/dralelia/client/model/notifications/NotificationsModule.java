/*
 * Binds notification services for Toothpick: one NotificationManagerCompat made from the given
 * context, and ClientNotificationManager resolved to ClientNotificationManagerImpl.
 */
package com.dralelia.client.model.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import toothpick.config.Module;

public class NotificationsModule extends Module {

    public NotificationsModule(Context context) {
        bind(NotificationManagerCompat.class)
                .toInstance(NotificationManagerCompat.from(context));
        bind(ClientNotificationManager.class)
                .to(ClientNotificationManagerImpl.class);
    }
}
