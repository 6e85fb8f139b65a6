/*
 * Checks how PushBroadcastReceiver handles Parse-style JSON pushes sent through parsePush. Its
 * static helpers fake the running task that the shadow ActivityManager reports and read the latest
 * dialog's message; BounceFirebaseMessagingServiceTest reuses them. With the app on top, a push
 * becomes a dialog. With the launcher on top, or no task, the alert is kept in the "alertFromPush"
 * preference, shown once when MainActivity launches, and cleared when dismissed. Chat pushes post
 * no notification, while other kinds post one that opens MainActivity.
 */
package com.dralelia.client.features.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Parse pushes as PushBroadcastReceiver shows them: a dialog while the app is on top, else an alert kept for later. */
public class PushBroadcastReceiverTest extends AppTestBase {

    /** What the system reports as the top activity of the running task. */
    static void onTop(Context context, String packageName, String activity) {
        // setTasks replaces the task list with this single task, so the shadow ActivityManager
        // reports exactly one running task, topped by the given component.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, activity);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    static void appOnTop(Activity screen) {
        onTop(screen, screen.getPackageName(), screen.getClass().getName());
    }

    static void launcherOnTop(Context context) {
        // A launcher component from another package puts the app in the background without any
        // activity of its own running.
        onTop(context, "com.android.launcher3", "com.android.launcher3.Launcher");
    }

    /**
     * android.R.id.message is the message view of a platform AlertDialog, so this reads the text
     * of whichever dialog was shown last.
     */
    static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The type and alert are pasted into the JSON unescaped, so callers pass text without quotes
     * or backslashes; push("chat_buzz", "Hi") gives
     * {"alert":"Hi","payload":{"type":"chat_buzz","orderId":7}}.
     */
    private static String push(String type, String alert) {
        return "{\"alert\":\"" + alert + "\",\"payload\":{\"type\":\"" + type + "\",\"orderId\":7}}";
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aDriverCancelPushWhileTheAppIsOpenShowsItsDialog() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        appOnTop(main);
        parsePush(push("driver_cancel_order", "Your driver cancelled"));
        assertEquals(main.getString(R.string.driver_canceled_dialog_content), shownMessage());
    }

    @Test
    public void theAppOnTopGetsTheDialogOfEachKind() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        appOnTop(main);
        parsePush(push("pre_authorisation_failed", "Your card was declined"));
        assertEquals(main.getString(R.string.pre_auth_failed_title), shownMessage());
        // The curly apostrophe is part of the expected text, which is compared exactly with the
        // dialog's message.
        String busy = "Your favorite driver is not available but we’re looking for other drivers!";
        parsePush(push("driver_not_available", busy));
        assertEquals(busy, shownMessage());
    }

    @Test
    public void inTheBackgroundTheAlertIsKeptAndShownOnceWhenTheAppOpens() {
        signIn();
        launcherOnTop(app);
        parsePush(push("driver_cancel_order", "Your driver cancelled"));
        assertEquals(app.getString(R.string.driver_canceled_dialog_content), Prefs.getString("alertFromPush", ""));
        // The second push overwrites the first, so only the latest alert is kept.
        parsePush(push("pre_authorisation_failed", "Your card was declined"));
        assertEquals("Your card was declined", Prefs.getString("alertFromPush", ""));

        // Launching the app shows the kept alert as a dialog, and dismissing it resets the
        // preference, which then reads as the "" default.
        MainActivity main = launch(MainActivity.class);
        assertEquals("Your card was declined", shownMessage());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("", Prefs.getString("alertFromPush", ""));
    }

    /** After the app was closed no task runs: the alert is kept and the push notified. */
    @Test
    public void withNoRunningTaskTheAlertIsKeptAndNotified() {
        signIn();
        parsePush(push("driver_cancel_order", "Your driver cancelled"));
        assertEquals(app.getString(R.string.driver_canceled_dialog_content), Prefs.getString("alertFromPush", ""));
        assertEquals("Your driver cancelled", shadowOf(posted().get(0)).getContentText().toString());
    }

    @Test
    public void chatPushesPostNoNotificationOthersOneThatOpensTheApp() throws Exception {
        signIn();
        launcherOnTop(app);
        // Both chat kinds arrive while the app is in the background, and neither posts a
        // notification.
        parsePush(push("chat_message_receive", "Where are you?"));
        parsePush(push("chat_buzz", "Your driver has arrived"));
        assertEquals(0, posted().size());

        parsePush(push("driver_found", "John is on the way"));
        Notification notification = posted().get(0);
        assertEquals("John is on the way", shadowOf(notification).getContentText().toString());
        // Other push kinds post at the highest priority.
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        notification.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
