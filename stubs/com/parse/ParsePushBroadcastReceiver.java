/* Stand-in for Parse's ParsePushBroadcastReceiver (not available here): dispatches the push
   intents a test or the system sends to it ("com.parse.push.intent.RECEIVE" / "...OPEN"). A
   received push is shown as a notification built from the "alert"/"title" of the JSON in extra
   "com.parse.Data"; tapping it sends OPEN back to this receiver. No Parse server is involved. */
package com.parse;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Parse's receiver, which also handles the DELETE action, this stub dispatches only RECEIVE
 * and OPEN, and keeps its action names private rather than public constants.
 */
public class ParsePushBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    private static final String ACTION_PUSH_OPEN = "com.parse.push.intent.OPEN";
    private static final String KEY_PUSH_DATA = "com.parse.Data";
    private static final String CHANNEL_ID = "parse_push";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_RECEIVE.equals(action)) {
            onPushReceive(context, intent);
        } else if (ACTION_PUSH_OPEN.equals(action)) {
            onPushOpen(context, intent);
        }
    }

    protected void onPushReceive(Context context, Intent intent) {
        android.app.Notification notification = getNotification(context, intent);
        if (notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NEXT_ID.getAndIncrement(), notification);
    }

    /** Opens the app's launcher activity. */
    protected void onPushOpen(Context context, Intent intent) {
        // Parse's onPushOpen opens a "uri" given in the push data and tracks the open; this stub
        // ignores both and always starts the launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.putExtras(intent);
            context.startActivity(launch);
        }
    }

    /** Null when the push carries no JSON with an "alert" or "title". */
    protected android.app.Notification getNotification(Context context, Intent intent) {
        String data = intent.getStringExtra(KEY_PUSH_DATA);
        if (data == null) {
            return null;
        }
        String alert;
        String title;
        try {
            JSONObject json = new JSONObject(data);
            alert = json.optString("alert", null);
            title = json.optString("title", null);
        } catch (JSONException e) {
            return null;
        }
        if (alert == null && title == null) {
            return null;
        }
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        Intent open = new Intent(ACTION_PUSH_OPEN).setClass(context, getClass()).putExtras(intent);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, NEXT_ID.get(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.sym_def_app_icon;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }
}
