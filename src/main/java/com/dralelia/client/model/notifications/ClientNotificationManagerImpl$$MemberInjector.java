/*
 * Fills the context and notification manager from the scope; NotificationsModule binds the
 * manager, and a Context binding must also be present.
 */
package com.dralelia.client.model.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ClientNotificationManagerImpl$$MemberInjector implements MemberInjector<ClientNotificationManagerImpl> {
  @Override public void inject(ClientNotificationManagerImpl target, Scope scope) {
    target.context = (Context) scope.getInstance(Context.class);
    target.notificationManager = (NotificationManagerCompat) scope.getInstance(NotificationManagerCompat.class);
  }
}
