/*
 * Feeds Parse push JSON to the service through parsePush, then checks what the stored user, the
 * order state and the background queue show afterward. A ban or block push puts its alert in the
 * dialog that sign-in shows and signs the rider out. A driver_found push, built from the backend's
 * order with its extras removed, moves a waiting ride to driverIncoming and queues
 * onDriverIncoming for a later screen. In the order tests the socket is closed first, so the push
 * is the only way the news arrives.
 */
package com.dralelia.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.SusiActivity;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.model.order.OrderStateHandler;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The Parse pushes TaxiClientNotificationService acts on: a ban or block, and a driver found. */
public class TaxiClientNotificationServiceTest extends AppTestBase {

    /**
     * The alert is the text sign-in later shows, and the payload's type selects the action; the
     * block test reuses this push with the type swapped.
     */
    private static final String BAN = "{\"alert\":\"Your account is blocked for unpaid rides\",\"payload\":{\"type\":\"ban\"}}";

    private String shownMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The handler calls the queued events make when a screen drains them. */
    private List<String> drainQueue() {
        List<String> told = new ArrayList<>();
        // A proxy of OrderStateHandler records only method names, and draining hands it every
        // queued state event.
        service.backgroundEventQueue.drainToStateHandlers((OrderStateHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OrderStateHandler.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    return null;
                }));
        return told;
    }

    private String driverFound(long id, String alert) {
        JsonObject payload = backend.order(id);
        // The order JSON loses its "extras" and gains type driver_found before it is wrapped as
        // the push payload beside the alert.
        payload.remove("extras");
        payload.addProperty("type", "driver_found");
        JsonObject push = new JsonObject();
        push.addProperty("alert", alert);
        push.add("payload", payload);
        return push.toString();
    }

    /** The app's socket is closed (the server restarted), so pushes are how the news comes. */
    private void socketDown() {
        backend.restartWebSockets();
        waitUntil("the socket is closed", () -> service.webSocketApiClient.getState() == KindredWebSocketApiClient.State.DISCONNECTED);
    }

    @Test
    public void aBanPushSignsTheRiderOut() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        parsePush(BAN);
        SusiActivity susi = follow(main, SusiActivity.class);
        assertTrue(main.isFinishing());
        waitUntil("sign-in tells why", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals("Your account is blocked for unpaid rides", shownMessage());
        waitUntil("the rider is signed out", () -> service.dataStore.getUser() == null);
    }

    @Test
    public void aBlockPushInTheBackgroundSignsOutWhenTheAppReturns() {
        signIn();
        // No activity is started when the push arrives, so the user is only marked banned; the
        // sign-out waits until the main screen is launched.
        parsePush(BAN.replace("\"ban\"", "\"block\""));
        assertTrue(service.dataStore.getUser().isBanned());
        MainActivity main = launch(MainActivity.class);
        follow(main, SusiActivity.class);
        waitUntil("sign-in tells why", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals("Your account is blocked for unpaid rides", shownMessage());
    }

    @Test
    public void aDriverFoundPushMovesTheRideOnAndIsQueuedInTheBackground() {
        signIn();
        long id = orderRide(null);
        // The ride must be waiting for drivers before the socket goes down, so only the push can
        // move it on.
        waitUntil("the app waits for a driver", () -> service.orderContext.getOrderState() == OrderState.waitForDrivers);
        socketDown();
        backend.driverAccepts(id);
        parsePush(driverFound(id, "John is on the way"));
        assertEquals(OrderState.driverIncoming, service.orderContext.getOrderState());
        assertEquals("John", service.dataStore.getOrder(id).getDriver().getName());
        assertEquals(List.of("onDriverIncoming"), drainQueue());
    }

    @Test
    public void pushesOfOtherKindsChangeNothing() {
        signIn();
        long id = orderRide(null);
        waitUntil("the app waits for a driver", () -> service.orderContext.getOrderState() == OrderState.waitForDrivers);
        socketDown();
        backend.driverAccepts(id);
        // This is the same driver_found payload as in the previous test, but with this alert the
        // ride stays waiting, unlike with "John is on the way".
        parsePush(driverFound(id, "John was assigned to your request"));
        // A push with no payload, one whose type is chat_message_receive, and text that is not
        // JSON must all leave the order and the user as they were.
        parsePush("{\"alert\":\"Your account is blocked\"}");
        parsePush("{\"alert\":\"Your account is blocked\",\"payload\":{\"type\":\"chat_message_receive\"}}");
        parsePush("not json");
        assertEquals(OrderState.waitForDrivers, service.orderContext.getOrderState());
        assertFalse(service.dataStore.getUser().isBanned());
        // Nothing was queued either.
        assertEquals(List.of(), drainQueue());
    }
}
