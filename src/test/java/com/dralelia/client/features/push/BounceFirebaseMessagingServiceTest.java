/*
 * Checks how BounceFirebaseMessagingService handles FCM messages and new tokens. Each test builds
 * a RemoteMessage with receive, hands it to a service instance made by Robolectric, then checks
 * the dialog shown, the alert kept in Prefs, or the notifications in the shadow
 * NotificationManager. The outcome depends on the running task set up beforehand: appOnTop or
 * launcherOnTop (borrowed from PushBroadcastReceiverTest), or no task at all. The token test
 * watches the backend user's push_token follow first the instance token and then the value passed
 * to onNewToken.
 */
package com.dralelia.client.features.push;

import static com.dralelia.client.features.push.PushBroadcastReceiverTest.appOnTop;
import static com.dralelia.client.features.push.PushBroadcastReceiverTest.launcherOnTop;
import static com.dralelia.client.features.push.PushBroadcastReceiverTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FCM messages as BounceFirebaseMessagingService turns them into dialogs, kept alerts and
 * notifications, and the FCM token it hands to the main screen to register with the backend.
 */
public class BounceFirebaseMessagingServiceTest extends AppTestBase {

    /**
     * The body goes in the notification part, while the title and a JSON content holding the type
     * and a fixed orderId of 7 go in the data; a null argument leaves its key out, so tests can
     * send messages with no title or no type. The closing idle() runs queued main-looper work, so
     * dialogs and notifications exist before the asserts.
     */
    private void receive(String title, String body, String type) {
        RemoteMessage.Builder message = new RemoteMessage.Builder().setNotificationBody(body);
        if (title != null) message.addData("title", title);
        if (type != null) message.addData("content", "{\"type\":\"" + type + "\",\"orderId\":7}");
        // setupService creates a new service and runs its onCreate for every message, so no state
        // is carried in the service between receive calls.
        Robolectric.setupService(BounceFirebaseMessagingService.class).onMessageReceived(message.build());
        idle();
    }

    /**
     * Every notification the shadow NotificationManager has recorded in this test.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void anAlertMessageShowsItsDialogAndANotificationThatOpensTheApp() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        appOnTop(main);
        // Only a title and a type are sent, with a null body, yet both the dialog and the
        // notification show the title.
        receive("Rides are 20% off today", null, "display_alert");
        assertEquals("Rides are 20% off today", shownMessage());

        Notification notification = posted().get(0);
        assertEquals("Rides are 20% off today", shadowOf(notification).getContentText().toString());
        // Sending the PendingIntent makes the shadow application record the activity it starts,
        // which getNextStartedActivity then hands back.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void thePushTokenIsRegisteredAtSignInAndWhenItChanges() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // The first token is the one the FirebaseInstanceId in the test environment reports;
        // waitUntil polls the backend until the main screen has registered it.
        String first = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        waitUntil("the token is registered", () -> first.equals(backend.user(PHONE).get("push_token").getAsString()));

        appOnTop(main);
        // The app is on top here, and the new token must reach the backend with no new sign-in.
        Robolectric.setupService(BounceFirebaseMessagingService.class).onNewToken("fcm-token-2");
        waitUntil("the new token is registered", () -> "fcm-token-2".equals(backend.user(PHONE).get("push_token").getAsString()));
    }

    @Test
    public void onTopEachKindBecomesItsDialog() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        appOnTop(main);
        // driver_cancel_order shows the app's own string resource instead of the body,
        // pre_authorisation_failed shows its title resource instead of the data title, and
        // chat_buzz shows the title as sent.
        receive(null, "Your driver cancelled", "driver_cancel_order");
        assertEquals(main.getString(R.string.driver_canceled_dialog_content), shownMessage());
        receive("Card declined", null, "pre_authorisation_failed");
        assertEquals(main.getString(R.string.pre_auth_failed_title), shownMessage());
        receive("Your driver is outside", null, "chat_buzz");
        assertEquals("Your driver is outside", shownMessage());
    }

    @Test
    public void inTheBackgroundEachKindIsKeptForLater() {
        // With another app's activity on top, nothing is shown: each alert goes into the
        // "alertFromPush" preference, and each new one overwrites the last.
        launcherOnTop(app);
        receive(null, "Your driver cancelled", "driver_cancel_order");
        assertEquals(app.getString(R.string.driver_canceled_dialog_content), Prefs.getString("alertFromPush", ""));
        receive("Card declined", null, "pre_authorisation_failed");
        assertEquals("Card declined", Prefs.getString("alertFromPush", ""));
        receive("Your driver is outside", null, "chat_buzz");
        assertEquals("Your driver is outside", Prefs.getString("alertFromPush", ""));
        // other_connection_error leaves the kept alert untouched, so the chat_buzz text from the
        // step before is still there.
        receive("Signed in elsewhere", null, "other_connection_error");
        assertEquals("Your driver is outside", Prefs.getString("alertFromPush", ""));
        // A message with no type is kept under its own "prefsAlert" key, apart from the typed
        // alerts.
        receive("We found a driver for your scheduled request!", null, null);
        assertEquals("We found a driver for your scheduled request!", Prefs.getString("prefsAlert", ""));
    }

    /** The process was started only for the push: no task runs, so the alert is kept and notified. */
    @Test
    public void withNoRunningTaskTheAlertIsKeptAndNotified() {
        // Neither signIn nor an onTop helper runs here, so the shadow ActivityManager reports no
        // tasks at all.
        receive(null, "Your driver cancelled", "driver_cancel_order");
        assertEquals(app.getString(R.string.driver_canceled_dialog_content), Prefs.getString("alertFromPush", ""));
        assertEquals("Your driver cancelled", shadowOf(posted().get(0)).getContentText().toString());
    }

    @Test
    public void theNotificationTakesTheDataTitleElseTheBodyAndBuzzesOnItsOwnChannel() throws Exception {
        // Four messages: a data title with a body, a body alone, a display_alert with neither, and
        // a titled chat_buzz.
        launcherOnTop(app);
        receive("From the data", "From the notification", null);
        receive(null, "From the notification", null);
        receive(null, null, "display_alert");
        receive("Your driver is outside", null, "chat_buzz");
        Map<String, String> texts = new HashMap<>();
        // Keyed by text, so the map checks the set of texts and each one's channel. Only chat_buzz
        // lands on the buzz channel; the rest use client_notifications.
        for (Notification n : posted()) texts.put(shadowOf(n).getContentText().toString(), n.getChannelId());
        assertEquals(Map.of("From the data", "client_notifications", "From the notification", "client_notifications",
                "Your driver is outside", "buzz_client_notifications"), texts);
        // The buzz channel's sound is the app's own (res/raw/notification_sound), which the system can open.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's sound Uri is opened through the content resolver, and its available() byte
        // count is compared with the raw resource's, showing that the Uri resolves to the bundled
        // sound.
        Uri sound = manager.getNotificationChannel("buzz_client_notifications").getSound();
        assertEquals(app.getResources().openRawResource(R.raw.notification_sound).available(),
                app.getContentResolver().openInputStream(sound).available());
    }
}
