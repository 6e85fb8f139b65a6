/*
 * Checks the banner in connectivity_status_container: its text when the rider is where no service
 * is offered and when the socket is lost, and its fading out once reconnected. The connection is
 * lost in two ways: the backend restarting its sockets, or a network drop plus an explicit socket
 * disconnect. A driver chat message then shows whether pushes reach the app, through the
 * conversation dialog appearing or not.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import toothpick.Toothpick;

/** The connectivity banner, and the connection coming back with the network. */
public class OrderConnectivityTest extends OrderTest {

    @Test
    public void theBannerTellsOfNoServiceWhereTheRiderIs() {
        // LAT + 1 puts the device a degree of latitude north of the default spot, which the test
        // expects to be outside the service area.
        openMain(LAT + 1, LNG);
        View banner = main.findViewById(R.id.connectivity_status_container);
        // Both visibility and alpha are checked, because once connected the banner stays VISIBLE
        // with alpha 0; visibility alone does not mean it is showing.
        waitUntil("the banner tells of no service", () -> banner.getVisibility() == View.VISIBLE && banner.getAlpha() == 1f
                && string(R.string.connectivity_status_service_unavailable).equals(text(banner, R.id.connectivity_status)));
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a Wi-Fi NetworkInfo, CONNECTED or
     * DISCONNECTED, always marked available and connected only when up is true. It then broadcasts
     * the change and idles so receivers run.
     */
    private void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up));
        // Changing the shadow notifies no one by itself; the CONNECTIVITY_ACTION broadcast is what
        // lets registered receivers see the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * The same visible-and-opaque check as for the no-service text, but with the disconnected
     * text.
     */
    private boolean lost(View banner) {
        return banner.getVisibility() == View.VISIBLE && banner.getAlpha() == 1f
                && string(R.string.connectivity_status_disconnected).equals(text(banner, R.id.connectivity_status));
    }

    /** The socket drops while the network stays (the backend restarts): a tap on the banner reconnects. */
    @Test
    public void aTapOnTheBannerReconnects() {
        long id = acceptedOrder();
        View banner = main.findViewById(R.id.connectivity_status_container);
        // Only the sockets restart and the shadow network stays as it was, so no connectivity
        // broadcast is sent and reconnecting is left to the tap below.
        backend.restartWebSockets();
        waitUntil("the banner tells of the lost connection", () -> lost(banner));
        banner.performClick();
        // Alpha 0 is taken as the connected state, as in the test below.
        waitUntil("connected again", () -> banner.getAlpha() == 0f);
        backend.driverMessage(id, "There you are");
        // The conversation dialog only appears if the driver's message arrives, so its presence
        // proves pushes flow again.
        waitUntil("pushes arrive again", () -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_CONVERSATION_MESSAGE) != null);
    }

    @Test
    public void aLostConnectionComesBackWithTheNetwork() {
        long id = acceptedOrder();
        View banner = main.findViewById(R.id.connectivity_status_container);
        // The network is marked down first, so that the explicit disconnect happens while the app
        // sees no network to reconnect over.
        network(false);
        Toothpick.openScope(TaxiApplication.class).getInstance(KindredWebSocketApiClient.class).disconnect();
        waitUntil("the banner tells of the lost connection", () -> lost(banner));
        backend.driverMessage(id, "Lost you?");
        idle();
        // After the idle the message sent while offline must still have produced no conversation
        // dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_CONVERSATION_MESSAGE));

        // Restoring the network and broadcasting it is the only step taken; the app is expected to
        // reconnect by itself.
        network(true);
        waitUntil("connected again", () -> banner.getVisibility() == View.VISIBLE && banner.getAlpha() == 0f);
        backend.driverMessage(id, "There you are");
        waitUntil("pushes arrive again", () -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_CONVERSATION_MESSAGE) != null);
    }
}
