/*
 * Receives Firebase Cloud Messaging pushes for the client app, turns each into an in-app dialog
 * broadcast or a saved alert, and posts a system notification. onMessageReceived takes the message
 * text from the data "title" or the notification body, and reads a "type" from the JSON in the
 * data "content" field. Then, for each type or fixed English phrase, it either broadcasts an
 * action with a "message" extra when this app's task is on top, or stores the text in preferences
 * for later. Non-empty text goes through showNotification, which creates the matching channel
 * first. New tokens are broadcast as ON_TOKEN_CHANGED.
 */
package com.dralelia.client.features.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class BounceFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Action strings for the local broadcasts, each carrying its text in the "message" extra; the
     * shared names hold the same values as in PushBroadcastReceiver, so one listener catches both
     * push sources.
     */
    public static final String ON_TOKEN_CHANGED = "com.myarea.ride.client.intent.action.ON_TOKEN_CHANGED";
    public static final String ALERT_INTENT = "com.myarea.ride.client.intent.action.ALERT_INTENT";
    public static final String DIALOG_CANCEL_ORDER_INTENT = "com.myarea.ride.client.intent.action.DIALOG_CANCEL_ORDER_INTENT";
    public static final String PRE_AUTH_FAILED = "com.myarea.ride.client.intent.action.PRE_AUTH_FAILED";
    public static final String DISPLAY_ALERT = "com.myarea.ride.client.intent.action.DISPLAY_ALERT";
    public static final String OTHER_CONNECTION_ERROR = "com.myarea.ride.client.intent.action.OTHER_CONNECTION_ERROR";
    public static final String BUZZ_NOTIFICATION = "com.myarea.ride.client.intent.action.BUZZ_NOTIFICATION";
    public static final String DIALOG_DRIVER_NOT_AVAILABLE = "com.myarea.ride.client.intent.action.DIALOG_DRIVER_NOT_AVAILABLE";
    public static final String DIALOG_DRIVER_ACCEPT_AVAILABLE = "com.myarea.ride.client.intent.action.DIALOG_DRIVER_ACCEPT_AVAILABLE";
    /**
     * Two channels: a plain one, and a buzz one that carries the bundled raw sound. A channel's
     * sound can't be changed once the channel exists, so the sounded variant needs its own id.
     */
    private static final String CHANNEL_ID = "client_notifications";
    private static final String CHANNEL_NAME = "Client notifications";
    private static final String BUZZ_CHANNEL_ID = "buzz_client_notifications";
    private static final String BUZZ_CHANNEL_NAME = "Buzz Client notifications";

    public BounceFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token goes out only when the app's task is on top, because sendBroadcast checks
        // that; otherwise this service does not deliver it.
        sendBroadcast(this, ON_TOKEN_CHANGED, token);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("Received push message", "remote message");

        String message = null;
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            message = notification.getBody();
        }

        Map<String, String> data = remoteMessage.getData();
        String remoteMesage = data.get("title");
        if (remoteMesage == null) {
            remoteMesage = "";
        }
        // The data "title" wins whenever it is non-empty, and the body is kept only when the title
        // is missing or empty. Example: title "Hi" and body "Ride" give "Hi"; no title and body
        // "Ride" give "Ride"; no title and no body give "".
        if (!remoteMesage.isEmpty() || message == null || message.isEmpty()) {
            message = remoteMesage;
        }
        try {
            Log.e("Received push message", "alert = " + data.get("title") + " data content = " + data.get("content"));
        } catch (Exception e) {
        }

        // type stays null when "content" is absent, isn't JSON, or lacks "type". Each lookup has
        // its own try, so one failure doesn't stop the rest; with json null, each access throws
        // and is swallowed.
        String type = null;
        try {
            String content = data.get("content");
            JSONObject json = null;
            try {
                json = new JSONObject(content);
            } catch (Exception e) {
            }
            try {
                type = json.getString("type");
            } catch (Exception e) {
            }
            try {
                json.getString("sound");
            } catch (Exception e) {
            }
            try {
                json.getLong("orderId");
            } catch (Exception e) {
            }
            try {
                json.getJSONObject("order");
            } catch (Exception e) {
            }
            try {
                JSONObject json2 = new JSONObject(json.getString("message"));
                json2.getJSONObject("payload");
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here message is never null, so the contains checks below can't throw.
        if (message == null) {
            message = "";
        }
        if (!message.equals("")) {
            // Matched by exact English text, including the curly apostrophe, so a reworded or
            // translated server message won't open this dialog.
            if (message.contains("Your favorite driver is not available but we’re looking for other drivers!")) {
                if (isActivityInForeground(this)) {
                    sendBroadcast(this, DIALOG_DRIVER_NOT_AVAILABLE, message);
                } else {
                    // Only one value is kept under "alertFromPush", so a later background push
                    // overwrites an unread one.
                    Prefs.putString("alertFromPush", message);
                }
            }
        }

        // only buzz messages use the buzz channel with its own sound
        String soundName = null;
        // Types other than these five send no broadcast, but the notification below is still shown
        // for non-empty text.
        if (type != null) {
            switch (type) {
                case "driver_cancel_order":
                    if (isActivityInForeground(this)) {
                        // The dialog text comes from a string resource rather than the push, so it
                        // follows the device language whatever the server sent.
                        sendBroadcast(this, DIALOG_CANCEL_ORDER_INTENT, getResources().getString(R.string.driver_canceled_dialog_content));
                    } else {
                        Prefs.putString("alertFromPush", getResources().getString(R.string.driver_canceled_dialog_content));
                    }
                    break;

                case "pre_authorisation_failed":
                    if (isActivityInForeground(this)) {
                        sendBroadcast(this, PRE_AUTH_FAILED, getResources().getString(R.string.pre_auth_failed_title));
                    } else {
                        // In the background the push message is saved, while the foreground branch
                        // sends the resource title instead.
                        Prefs.putString("alertFromPush", message);
                    }
                    break;
                case "display_alert":
                    if (isActivityInForeground(this)) {
                        sendBroadcast(this, DISPLAY_ALERT, message);
                    } else {
                        Prefs.putString("alertFromPush", message);
                    }
                    break;
                case "chat_buzz":
                    if (isActivityInForeground(this)) {
                        sendBroadcast(this, BUZZ_NOTIFICATION, message);
                    } else {
                        Prefs.putString("alertFromPush", message);
                    }
                    // Only this type sets soundName, which later selects the buzz channel.
                    soundName = "chat_buzz";
                    break;
                case "other_connection_error":
                    // There is no background branch: when the app isn't on top, sendBroadcast
                    // drops this and nothing is saved.
                    sendBroadcast(this, OTHER_CONNECTION_ERROR, message);
                    break;
            }
        }

        if (message.contains("We found a driver for your scheduled request!")) {
            if (isActivityInForeground(this.getBaseContext())) {
                sendBroadcast(this.getBaseContext(), DIALOG_DRIVER_ACCEPT_AVAILABLE, message);
            } else {
                // Saved under "prefsAlert", a different key from the other background alerts.
                Prefs.putString("prefsAlert", message);
            }
        }

        if (!message.isEmpty()) {
            // soundName is passed as the third argument, channelName, so "chat_buzz" picks the
            // buzz channel. The second argument is null, so the pre-API-26 setSound branch never
            // runs from this call.
            showNotification(message, null, soundName);
        }

    }


    /**
     * Compares only the package of the top activity in the first running task with this app's
     * package, ignoring case. An empty task list counts as background.
     */
    private boolean isActivityInForeground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = (tasks.get(0)).topActivity;
        if (cn.getPackageName().equalsIgnoreCase(mContext.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Repeats the foreground check that most callers already made. The intent names only an
     * action, with no component or package.
     */
    private void sendBroadcast(Context mContext, String action, String data) {
        if (isActivityInForeground(mContext)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("message", data);
            mContext.sendBroadcast(intent);
        }
    }


    /**
     * Below API 26 there are no channels and this does nothing. Creating a channel whose id
     * already exists keeps that channel's sound and importance, so it can run before every
     * notification.
     */
    private void createNotificationChannel(String soundName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            if (soundName != null && soundName.equals("chat_buzz")) {
                channel = new NotificationChannel(BUZZ_CHANNEL_ID, BUZZ_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                // Addresses the raw resource by its numeric id inside this package.
                Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(alarmSound, audioAttributes);
                channel.setDescription("Buzz client notifications");
            } else {
                channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Client notifications");
            }
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * channelName decides the channel. soundName is a URI string used only below API 26, where
     * channels don't exist. The tap opens MainActivity, and SINGLE_TOP with CLEAR_TOP reuse an
     * existing instance.
     */
    private void showNotification(String messageBody,
                                  String soundName, String channelName) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification here share one
        // PendingIntent; its extras are replaced on each call, though this intent has none.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        createNotificationChannel(channelName);
        String channelId = CHANNEL_ID;
        if (channelName != null && channelName.equals("chat_buzz")) {
            channelId = BUZZ_CHANNEL_ID;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // From API 26 the sound comes from the channel, so the builder's sound is set only on
        // older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (soundName != null)
                if (Uri.parse(soundName) != null)
                    notificationBuilder.setSound(Uri.parse(soundName));
        }

        Notification notification = notificationBuilder.build();

        // A random id lets several notifications stay visible at once; a repeated id replaces the
        // earlier notification.
        NotificationManagerCompat.from(getApplicationContext()).notify(getRandomId(), notification);
    }

    /**
     * Uniform in 100..1500 inclusive: nextInt(1401) yields 0..1400, then 100 is added.
     */
    private int getRandomId() {
        int min = 100;
        int max = 1500;
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }
}
