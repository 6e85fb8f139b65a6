/*
 * Handles pushes delivered through the Parse receiver. onPushReceive runs Parse's default
 * handling, then forwards every extra of the push to TaxiClientNotificationService.
 * getNotification parses the "com.parse.Data" JSON for "alert" and payload "type", and sends the
 * driver-unavailable, cancel and pre-auth dialogs as broadcasts or stores them in "alertFromPush".
 * It returns null for chat types, and otherwise returns the Parse notification raised to maximum
 * priority. Tapping a notification brings MainActivity forward.
 */
package com.dralelia.client.features.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.service.TaxiClientNotificationService;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

public class PushBroadcastReceiver extends ParsePushBroadcastReceiver {

    public static final String ALERT_INTENT = "com.myarea.ride.client.intent.action.ALERT_INTENT";
    public static final String DIALOG_CANCEL_ORDER_INTENT = "com.myarea.ride.client.intent.action.DIALOG_CANCEL_ORDER_INTENT";
    public static final String PRE_AUTH_FAILED = "com.myarea.ride.client.intent.action.PRE_AUTH_FAILED";
    public static final String DIALOG_DRIVER_NOT_AVAILABLE = "com.myarea.ride.client.intent.action.DIALOG_DRIVER_NOT_AVAILABLE";

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // fall back to a new task when the activity can't be started from this context
        try {
            context.startActivity(mainActivityIntent);
        } catch (AndroidRuntimeException exception) {
            // setFlags replaces the earlier flags instead of adding to them, so the retry drops
            // SINGLE_TOP and CLEAR_TOP and may start a new MainActivity.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainActivityIntent);
        }
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        Bundle extras = intent.getExtras();
        String orderData = extras != null ? extras.getString("orderData") : null;
        Timber.d("received push notification: %s, extras: %s, orderData: %s", intent, extras, orderData);
        StringUtils.isNotBlank(orderData);

        Intent notificationServiceIntent = new Intent(context, TaxiClientNotificationService.class);
        // putExtras(Intent) copies all extras of the push, including the "com.parse.Data" JSON,
        // into the service intent.
        notificationServiceIntent.putExtras(intent);
        context.startService(notificationServiceIntent);
    }

    @Override
    protected android.app.Notification getNotification(Context context, Intent intent) {
        // Built before parsing, so a notification exists even when the JSON is bad.
        Notification notification = super.getNotification(context, intent);
        String data = intent.getStringExtra("com.parse.Data");
        Log.e("PushBroadcastReceiver", "Received push notification from server: " + data);
        String type = null;
        String message = null;
        // One try covers everything. A missing "alert" skips the payload, so type stays null; a
        // missing "payload" or "type" leaves message set but type null.
        try {
            JSONObject json = new JSONObject(data);
            message = json.getString("alert");
            JSONObject payload = json.getJSONObject("payload");
            type = payload.getString("type");
            try {
                payload.getLong("orderId");
            } catch (Exception e) {
            }
            try {
                payload.getJSONObject("order");
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Missing or unparsable data leaves message null. It becomes "", so the phrase match below
        // is skipped.
        if (message == null) {
            message = "";
        }
        if (!message.equals("")) {
            if (message.contains("Your favorite driver is not available but we’re looking for other drivers!")) {
                if (isActivityInForeground(context)) {
                    sendBroadcast(context, DIALOG_DRIVER_NOT_AVAILABLE, message);
                } else {
                    Prefs.putString("alertFromPush", message);
                }
            }
        }

        // Only these two types open dialogs here, fewer than in the Firebase service.
        if (type != null) {
            switch (type) {
                case "driver_cancel_order":
                    if (isActivityInForeground(context)) {
                        sendBroadcast(context, DIALOG_CANCEL_ORDER_INTENT, context.getResources().getString(R.string.driver_canceled_dialog_content));
                    } else {
                        Prefs.putString("alertFromPush", context.getResources().getString(R.string.driver_canceled_dialog_content));
                    }
                    break;

                case "pre_authorisation_failed":
                    if (isActivityInForeground(context)) {
                        sendBroadcast(context, PRE_AUTH_FAILED, context.getResources().getString(R.string.pre_auth_failed_title));
                    } else {
                        Prefs.putString("alertFromPush", message);
                    }
                    break;
            }
        }

        // Returning null makes the Parse receiver show no notification for this push.
        if (type != null && shouldHideNotification(type)) {
            return null;
        } else {
            if (notification != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // DEFAULT_ALL turns on the default sound, vibration and lights.
                        notification.defaults = Notification.DEFAULT_ALL;
                        notification.priority = Notification.PRIORITY_MAX;
                    } else {
                        notification.flags |= Notification.FLAG_HIGH_PRIORITY;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return notification;
            } else {
                // Asks Parse again when its first build returned null.
                return super.getNotification(context, intent);
            }
        }
    }

    /**
     * Same test as in the Firebase service: the top activity of the first running task belongs to
     * this package.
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

    private void sendBroadcast(Context mContext, String action, String data) {
        if (isActivityInForeground(mContext)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("message", data);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Chat messages and buzzes are shown in-app only. Every other type, unknown ones included,
     * keeps its system notification.
     */
    private boolean shouldHideNotification(String type) {
        boolean result = false;
        switch (type) {
            case "chat_message_receive":
            case "chat_buzz":
                result = true;
                break;
        }

        return result;
    }
}
