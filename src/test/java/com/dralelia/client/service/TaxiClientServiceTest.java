/*
 * Runs the signed-in session on a TaxiClientService and watches its WebSocket state and the stored
 * user. The socket opens at sign-in, reopens on a connectivity broadcast after the server drops
 * it, and closes at logout. restartApp rebuilds the app and the service from stored data, to show
 * that only a confirmed user's session and ride resume. Failed calls are turned into exceptions
 * through failure(), showing that only a 401 marks the token expired and that refused calls carry
 * the server's message.
 */
package com.dralelia.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dralelia.api.KindredWebSocketApiClient.State;
import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.model.User;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.SusiActivity;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.HttpException;
import rx.Observable;
import toothpick.Toothpick;

/**
 * The session TaxiClientService runs for the signed-in rider (its WebSocket), and the rules every
 * call rests on: an HTTP 401 expires the stored user and sends the screen to sign-in, a refused
 * call fails with the server's message.
 */
public class TaxiClientServiceTest extends AppTestBase {

    private State socket() {
        return service.webSocketApiClient.getState();
    }

    /**
     * Blocks for the first item; a failing Observable rethrows as a RuntimeException, which is
     * returned so the caller can cast it to the exception type it expects.
     */
    private static Throwable failure(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (RuntimeException e) {
            return e;
        }
        // Reached only if the call emitted, which fails the test; the return after it is there
        // only for the compiler.
        fail("the call succeeded");
        return null;
    }

    @Test
    public void sessionSocketOpensAtSignInReconnectsAndClosesAtLogout() {
        // Before sign-in the client has never connected.
        assertEquals(State.INITIALIZED, socket());
        signIn();
        waitUntil("the socket opens with the session's token", () -> socket() == State.CONNECTED);

        backend.restartWebSockets();
        waitUntil("the app sees the socket closed", () -> socket() == State.DISCONNECTED);
        // The connectivity broadcast alone brings the socket back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the network change reconnects it", () -> socket() == State.CONNECTED);

        service.logout().toBlocking().subscribe();
        // logout is run to completion with toBlocking, so the socket is already closed when it is
        // checked.
        assertEquals(State.DISCONNECTED, socket());
        assertNull(service.dataStore.getUser());
    }

    /** The process starts again (the system had killed it) with what the app stored. */
    private OrderContext restartApp() {
        // The old service is destroyed and the Toothpick scopes are reset before onCreate, so the
        // app and the new service are built from scratch and read only what DataStore kept.
        service.onDestroy();
        Toothpick.reset();
        app.onCreate();
        service = Robolectric.setupService(TaxiClientService.class);
        idle();
        return service.orderContext;
    }

    @Test
    public void appStartResumesTheSessionAndRideOfAConfirmedUserOnly() {
        signIn();
        long id = orderRide(null);
        backend.driverAccepts(id);
        User user = service.dataStore.getUser();
        // The user is changed and then stored again with addUser, so the restart reads the
        // unconfirmed flag.
        user.setAccountConfirmed(false);
        service.dataStore.addUser(user);
        restartApp();
        // For an unconfirmed user nothing is resumed, and the socket never leaves its initial
        // state.
        assertEquals(State.INITIALIZED, socket());

        user.setAccountConfirmed(true);
        service.dataStore.addUser(user);
        OrderContext context = restartApp();
        waitUntil("the ride in progress is resumed", () -> context.getOrderState() == OrderState.driverIncoming);
        assertEquals(id, (long) context.getOrder().getId());
        waitUntil("the socket reopens", () -> socket() == State.CONNECTED);
    }

    @Test
    public void http401ExpiresTheStoredUserAndTheScreenGoesToSignIn() {
        signIn();
        backend.expireToken(PHONE);
        MainActivity main = launch(MainActivity.class);
        // Launching the main screen refreshes the profile, which the backend refuses because of
        // the expired token.
        waitUntil("the profile refresh is refused", () -> service.dataStore.getUser().isTokenExpired());
        waitUntil("sign-in is asked for", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        SusiActivity susi = follow(main, SusiActivity.class);
        assertTrue(main.isFinishing());
        waitUntil("sign-in tells why", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(susi.getString(R.string.alert_token_expired_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void only401ExpiresTheUserWhicheverApiAnswers() {
        signIn();
        // The message to order 12345 fails with 404, which leaves the token alone.
        assertEquals(404, ((HttpException) failure(service.sendMessage("hello", 12345))).code());
        assertFalse(service.dataStore.getUser().isTokenExpired());

        backend.expireToken(PHONE);
        // Once the backend expires the token, a different API call answering 401 is enough to mark
        // it expired.
        assertEquals(401, ((HttpException) failure(service.getOrderHistory(0, 10))).code());
        assertTrue(service.dataStore.getUser().isTokenExpired());
    }

    @Test
    public void refusedCallsFailWithTheServersMessage() {
        signIn();
        JomApiException jom = (JomApiException) failure(service.addGiftCertificate("NOPE"));
        // The gift-certificate refusal carries its message both in the status's first error and in
        // the error field.
        assertEquals("This gift certificate is not valid or was already used", jom.status.getErrors().get(0).getMessage());
        assertEquals("This gift certificate is not valid or was already used", jom.error);

        JomApiException kindred = (JomApiException) failure(service.checkPromoCode("NOPE"));
        assertEquals("This promo code is not valid", kindred.error);

        JomApiException login = (JomApiException) failure(service.login(PHONE, "wrong", "b", "m", "15", "1.0.7"));
        assertEquals("The phone number or the password is not correct", login.error);
    }
}
