/*
 * Covers what happens to order and chat events while no activity is started. The first test runs a
 * ride through the whole app: once the main screen is left and the state settles, a driver message
 * is posted as a notification. That message is shown in a dialog when the screen comes back, after
 * which the notification is gone. The other tests call the parts directly: BackgroundEventQueue is
 * fed by hand and drained into a recording proxy, ActivityCallbackManager's start and stop
 * counting is checked, and ClientNotificationManager's posting rules are checked through
 * Robolectric's shadow notification manager.
 */
package com.dralelia.client.model.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dralelia.api.model.payloads.PayloadType;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.model.order.ConversationHandler;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.model.order.OrderStateHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import toothpick.Toothpick;

/**
 * Events that come while no screen of the app is started: notified, queued, and shown when the
 * main screen is back.
 */
public class BackgroundReplayTest extends AppTestBase {

    /**
     * Reads every notification the app currently has posted, through Robolectric's shadow of the
     * system notification manager.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The app's foreground/background changes settle after 500 ms. */
    private void settle() {
        // Waits 700 ms of wall-clock time, which leaves 200 ms beyond the 500 ms delay so that the
        // change has been applied.
        long until = System.currentTimeMillis() + 700;
        waitUntil("the app's state settles", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void aMessageWhileTheAppIsAwayIsNotifiedThenShownOnReturn() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        long id = orderRide(null);
        backend.driverAccepts(id);
        OrderContext context = Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class);
        // The driver must be incoming before the screen is left, so the message arrives for a ride
        // already in progress.
        waitUntil("a driver comes", () -> context.getOrderState() == OrderState.driverIncoming);
        leave(main);
        // Settling first makes the app count as backgrounded when the message arrives, which is
        // what turns it into a notification.
        settle();
        backend.driverMessage(id, "I'm outside");
        // The expected text is built from the same string resource the notification uses, with the
        // message as its argument.
        String text = main.getString(R.string.conversation_message_from_driver, "I'm outside");
        waitUntil("a notification tells of it", () -> posted().size() == 1);
        assertEquals(text, shadowOf(posted().get(0)).getContentText().toString());

        comeBack(main);
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        // Settles again so the return to the foreground has taken effect before the notification
        // count is checked.
        settle();
        assertEquals(0, posted().size());
    }

    private final List<String> told = new ArrayList<>();
    /**
     * One proxy stands in for both handler interfaces and records each call as its method name,
     * followed by the second argument when there is more than one: onChatMessage(null, 1, "a") is
     * recorded as "onChatMessage 1", and onDriverIncoming(null) as "onDriverIncoming".
     */
    private final Object handler = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{OrderStateHandler.class, ConversationHandler.class}, (proxy, method, args) -> {
                told.add(method.getName() + (args != null && args.length > 1 ? " " + args[1] : ""));
                return null;
            });

    /**
     * Builds a BackgroundEvent from a payload type and the handler call that replays it; the type
     * parameter H ties the lambda to the handler interface it calls.
     */
    private static <H> BackgroundEvent<H> event(PayloadType type, com.dralelia.client.model.Action<H> action) {
        return new BackgroundEvent<>(type, action);
    }

    @Test
    public void onlyTheLastSignificantOrderEventIsReplayedButEveryMessage() {
        BackgroundEventQueue queue = new BackgroundEventQueue();
        queue.enqueueStateEvent(event(PayloadType.DRIVER_FOUND, h -> h.onDriverIncoming(null)));
        queue.enqueueStateEvent(event(PayloadType.PICKED_UP_NOTIFY, h -> h.onGoingToDestination(null)));
        queue.enqueueStateEvent(event(PayloadType.ACCOUNT_BANNED, h -> h.onBanned(null)));
        // The ban enqueued after the pick-up is not what replays: the pick-up event reaches each
        // of the two handlers once.
        queue.drainToStateHandlers((OrderStateHandler) handler, (OrderStateHandler) handler);
        assertEquals(List.of("onGoingToDestination", "onGoingToDestination"), told);

        told.clear();
        queue.enqueueStateEvent(event(PayloadType.ACCOUNT_BANNED, h -> h.onBanned(null)));
        // Draining with no handlers still empties the queue, so the next drain replays nothing.
        queue.drainToStateHandlers();
        queue.drainToStateHandlers((OrderStateHandler) handler);
        assertEquals(List.of(), told);
        queue.enqueueStateEvent(event(PayloadType.ACCOUNT_BANNED, h -> h.onBanned(null)));
        queue.drainToStateHandlers((OrderStateHandler) handler);
        // A ban queued on its own is replayed.
        assertEquals(List.of("onBanned"), told);

        told.clear();
        queue.enqueueConversationEvent(event(PayloadType.CHAT_MESSAGE_RECEIVE, h -> h.onChatMessage(null, 1, "a")));
        queue.enqueueConversationEvent(event(PayloadType.BUZZ_MESSAGE, h -> h.onBuzz(null, 1)));
        queue.drainToConversationHandlers((ConversationHandler) handler);
        // Both conversation events replay in order of arrival, and the second drain adds nothing
        // because the first emptied the queue.
        queue.drainToConversationHandlers((ConversationHandler) handler);
        assertEquals(List.of("onChatMessage 1", "onBuzz 1"), told);
    }

    @Test
    public void theAppIsInTheBackgroundOnlyWhenNoScreenIsStarted() {
        ActivityCallbackManager screens = new ActivityCallbackManager();
        // With no start published yet, the app counts as backgrounded.
        assertTrue(screens.isApplicationBackgrounded());
        screens.publishActivityStart();
        screens.publishActivityStart();
        screens.publishActivityStop();
        assertFalse(screens.isApplicationBackgrounded());
        screens.publishActivityStop();
        screens.publishActivityStop();
        assertTrue(screens.isApplicationBackgrounded());
        // The third stop was one more than the starts, yet a single start brings the app back, so
        // a surplus stop leaves no debt to make up.
        screens.publishActivityStart();
        assertFalse(screens.isApplicationBackgrounded());
    }

    @Test
    public void notificationsArePostedOnlyWhenEnabledAndOneAtATime() throws Exception {
        ClientNotificationManager notifications = Toothpick.openScope(TaxiApplication.class).getInstance(ClientNotificationManager.class);
        // Before enable() nothing is posted and postNotification returns false.
        assertFalse(notifications.postNotification("first", 0));
        assertEquals(0, posted().size());

        notifications.enable();
        assertTrue(notifications.postNotification("first", 0));
        assertTrue(notifications.postNotification("second", 0));
        // Two posts leave one notification: the second replaced the first.
        assertEquals(1, posted().size());
        Notification shown = posted().get(0);
        assertEquals("second", shadowOf(shown).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
        // Sending the content intent is checked through the next activity the app starts, which
        // must be MainActivity.
        shown.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once the system has notifications switched off for the app, posting fails again even
        // though the manager is enabled.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(notifications.postNotification("third", 0));
        notifications.cancelAllNotifications();
        assertEquals(0, posted().size());
    }
}
