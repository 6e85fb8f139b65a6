/* Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not available here): a plain
   Service whose callbacks do nothing until a subclass overrides them; no connection to FCM, so
   messages arrive only when a caller (e.g. a test) invokes onMessageReceived itself. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String messageId) {
    }

    public void onSendError(String messageId, Exception exception) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
