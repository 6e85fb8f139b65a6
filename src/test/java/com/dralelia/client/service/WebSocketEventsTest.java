/*
 * Drives a signed-in client through events that the backend pushes and checks what reaches the
 * screens: the order state in orderContext, the stored order, and the handler calls recorded in
 * told. Most tests place a ride with waitingRide, subscribe a recording proxy with listen, make
 * the backend push one event, then poll with waitTold or waitUntil because pushes arrive
 * asynchronously. listen clears told, so it is called once the earlier state is no longer wanted
 * in the record. One test instead launches MainActivity and reads the text of the fragment it
 * shows.
 */
package com.dralelia.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.api.model.ServerOrderState;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.api.model.payloads.PayloadMessage;
import com.dralelia.api.model.payloads.PayloadType;
import com.dralelia.api.model.payloads.PlaceOrderPayload;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.model.order.ConversationHandler;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.model.order.OrderStateHandler;
import com.dralelia.client.model.order.PositionUpdateHandler;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taxibackend.TaxiBackend;

/**
 * What each push of the WebSocket does: TaxiClientService hands it to the view model, which tells
 * the screens' handlers (recorded here by the names of the handler methods called, and their
 * arguments).
 */
public class WebSocketEventsTest extends AppTestBase {

    /**
     * Handler calls are appended here while the test thread polls it through waitTold and
     * waitUntil, which is why the list is synchronized.
     */
    private final List<String> told = Collections.synchronizedList(new ArrayList<>());

    /** Listens to the view models as a started screen does (the last action is replayed to it, then forgotten). */
    private void listen() {
        // One dynamic proxy implements all three handler interfaces, so every action from the four
        // observables lands in the same record.
        Object handler = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OrderStateHandler.class, ConversationHandler.class, PositionUpdateHandler.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // The first argument is skipped, so a call m(a, b, c) is recorded as "m b c".
                    // A method with no parameters receives null args and is recorded as just its
                    // name.
                    for (int i = 1; args != null && i < args.length; i++) call.append(' ').append(args[i]);
                    told.add(call.toString());
                    return null;
                });
        // The state action and the ordinary action are separate streams on the same view model,
        // and both are sent to the order-state handler.
        service.orderStateViewModel.getStateActionObservable().subscribe(a -> a.invoke((OrderStateHandler) handler));
        service.orderStateViewModel.getActionObservable().subscribe(a -> a.invoke((OrderStateHandler) handler));
        service.conversationViewModel.getConversationActionObservable().subscribe(a -> a.invoke((ConversationHandler) handler));
        service.positionupdateViewModel.actionObservable().subscribe(a -> a.invoke((PositionUpdateHandler) handler));
        // This drops any actions replayed on subscription, so a later waitTold can only match a
        // call caused by a push that comes after listen.
        told.clear();
    }

    private OrderState state() {
        return service.orderContext.getOrderState();
    }

    /**
     * Places a ride through AppTestBase's orderRide and blocks until the app has moved to
     * waitForDrivers. The returned id is the one the backend pushes are sent for.
     */
    private long waitingRide() {
        long id = orderRide(null);
        waitUntil("the app waits for a driver", () -> state() == OrderState.waitForDrivers);
        return id;
    }

    private void waitTold(String call) {
        waitUntil("the handlers are told " + call, () -> told.contains(call));
    }

    @Test
    public void driverFoundShowsTheActiveRide() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        long id = waitingRide();
        // The test waits for the search screen before the driver accepts, so the active ride
        // screen can only appear as a result of the accept push.
        waitUntil("the search screen shows", () -> shown(main, SearchDriverFragment.class) != null);
        backend.driverAccepts(id);
        waitUntil("the active ride shows", () -> shown(main, ActiveOrderFragment.class) != null);
        // The main looper is idled so that the active ride fragment has bound the driver's name
        // before its view is read.
        idle();
        TextView driver = shown(main, ActiveOrderFragment.class).getView().findViewById(R.id.active_order_driver_name);
        assertTrue(driver.getText().toString(), driver.getText().toString().contains("John"));
    }

    @Test
    public void theRideMovesOnWithEachPush() {
        signIn();
        long id = waitingRide();
        listen();
        backend.driverAccepts(id);
        waitTold("onDriverIncoming");
        // Both the live order context and the stored copy in dataStore are checked, so the push
        // must have updated both.
        assertEquals("John", service.orderContext.getOrder().getDriver().getName());
        assertEquals("John", service.dataStore.getOrder(id).getDriver().getName());

        backend.driverPosition(id, 40.76, -73.98);
        // startsWith with a trailing space matches the id, latitude and longitude, and ignores
        // whatever arguments follow them.
        waitUntil("the map is told", () -> told.stream().anyMatch(call -> call.startsWith("onPositionUpdate " + id + " 40.76 -73.98 ")));
        assertEquals(40.76, service.orderContext.getOrder().getDriver().getCurrentLat(), 1e-9);

        backend.pickedUp(id);
        waitTold("onGoingToDestination");
        backend.dropOff(id);
        waitTold("onOrderFinished");
        assertEquals(OrderState.orderFinished, state());
        // The expected fare is read back from the backend's own record of the order, so the cost
        // the app shows must equal the cost the backend computed.
        assertEquals(backend.order(id).get("trip_cost").getAsDouble(), service.orderContext.getOrder().getRideCost(), 1e-9);
    }

    @Test
    public void theRideEndsEarlyWithEachPush() {
        signIn();
        // listen is called before the first ride here, so the record spans all four early endings
        // in order.
        listen();
        backend.noDriversFound(waitingRide());
        waitTold("onNoDriverFound");

        long id = waitingRide();
        backend.driverAccepts(id);
        waitUntil("a driver comes", () -> state() == OrderState.driverIncoming);
        backend.driverCancels(id);
        waitTold("onCanceledByDriver");

        long cancelled = id;
        // After a driver cancels, the app places the ride again by itself. Because id is
        // reassigned later, the lambda needs the effectively final copy cancelled to recognise the
        // new order by its different id.
        waitUntil("the ride is ordered again", () -> state() == OrderState.waitForDrivers && backend.lastOrderId(PHONE) != cancelled);
        id = backend.lastOrderId(PHONE);
        backend.driverAccepts(id);
        waitUntil("a driver comes", () -> state() == OrderState.driverIncoming);
        backend.clientNotPresent(id);
        waitTold("onDriverMarkClientAsNotPresent");
        // A client marked as not present takes the app back to setupOrder, not to another search
        // for drivers.
        assertEquals(OrderState.setupOrder, state());

        id = waitingRide();
        backend.driverAccepts(id);
        waitUntil("a driver comes", () -> state() == OrderState.driverIncoming);
        // Clearing here makes sure the next match comes from the pre-authorisation push alone.
        told.clear();
        backend.preAuthFailed(id);
        waitTold("onPreAuthorisationFailed");
        assertEquals(OrderState.setupOrder, state());
    }

    @Test
    public void aRideCancelledOnAnotherDeviceGoesBackToSetup() {
        signIn();
        long id = waitingRide();
        listen();
        OrderIdPayload cancel = new OrderIdPayload(id);
        // The cancel goes straight over HTTP with the user's token instead of through the app, so
        // the app learns of it only from the push. toBlocking().first() waits for the server's
        // reply.
        service.httpApiClient.clientCancelOrder(service.dataStore.getUser().getToken(), id,
                new PayloadMessage<>(PayloadType.CLIENT_CANCEL_ORDER, cancel)).toBlocking().first();
        waitTold("onSetupOrder");
        assertEquals(OrderState.setupOrder, state());
    }

    @Test
    public void theDriversMessagesReachTheConversation() {
        signIn();
        long id = waitingRide();
        backend.driverAccepts(id);
        listen();
        backend.driverMessage(id, "I'm outside");
        waitTold("onChatMessage " + id + " I'm outside");
        backend.callRequest(id);
        waitTold("onCallDriverRequested " + id);
        backend.buzz(id);
        waitTold("onBuzz " + id);
    }

    @Test
    public void aLinkedAccountsRideReachesItsParent() {
        signIn();
        // listen and the child's order both wait for the WebSocket to connect, so the linked-order
        // push cannot be sent before the client can receive it.
        waitUntil("connected", () -> service.connectivityStateViewModel.getState() == KindredWebSocketApiClient.State.CONNECTED);
        listen();
        String child = "+12025550188";
        backend.addUser(child, "kid@example.com", PASSWORD, "Kid", "Rider");
        backend.linkAccounts(PHONE, child);
        // The child orders on their own phone.
        String token = service.jomHttpApiClient.login(child, PASSWORD, 1).toBlocking().first().body().get("data").getAsString();
        PlaceOrderPayload ride = new PlaceOrderPayload();
        ride.setStartLat(TaxiBackend.DEFAULT_LAT);
        ride.setStartLng(TaxiBackend.DEFAULT_LNG);
        ride.setOrderType(1L);
        long id = service.httpApiClient.placeOrder(token, new PayloadMessage<>(PayloadType.PLACE_ORDER, ride)).toBlocking().first().getPayload().getId();

        waitTold("onSetupLinkedOrder");
        assertEquals(id, (long) service.orderContext.getLinkedOrder().getId());
        backend.driverAccepts(id);
        // The parent never holds this order as its own, so the driver's progress is checked on
        // getLinkedOrder.
        waitUntil("the parent sees the driver coming", () -> service.orderContext.getLinkedOrder().getServerState() == ServerOrderState.DRIVING_TO_CLIENT);
        backend.linkedImage(id, "start", "http://127.0.0.1/pickup.jpg");
        waitUntil("the parent gets the pickup picture", () -> "http://127.0.0.1/pickup.jpg".equals(service.orderContext.getLinkedOrder().getPickUpImageURL()));
    }

    @Test
    public void aSignInOnAnotherDeviceExpiresThisSession() {
        signIn();
        waitingRide();
        listen();
        backend.otherDeviceConnected(PHONE);
        waitTold("onTokenExpired");
        // Besides the handler call, the stored user is marked as having an expired token.
        assertTrue(service.dataStore.getUser().isTokenExpired());
    }
}
