/*
 * Drives the panel of a ride a driver has accepted, using OrderTest's acceptedOrder, which returns
 * the order's id with main already showing ActiveOrderFragment. Each test acts on the panel or on
 * the backend's order, then checks both the screen and the order's state or extras in the backend:
 * a message to the driver, the panic alert, map following, cancelling with a reason, and the
 * driver cancelling or reporting a no-show.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dralelia.client.R;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.MapFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_POSITIVE;

/** The active ride: chat, panic, following my location, cancelling with a reason, the driver's cancel. */
public class OrderActiveTest extends OrderTest {

    @Test
    public void aMessageToTheDriverIsSentAndAnEmptyOneRefused() {
        long id = acceptedOrder();
        click(shown(main, ActiveOrderFragment.class).getView(), R.id.active_order_send_message);
        DialogFragment input = dialog(main.getSupportFragmentManager(), MainActivity.TAG_CHAT_MSG_INPUT_DIALOG);
        // Sending with the field empty sets an error on it and keeps the dialog open.
        press(input, BUTTON_POSITIVE);
        EditText text = input.getDialog().findViewById(R.id.dialog_text);
        assertEquals(string(R.string.conversation_message_empty_error), String.valueOf(text.getError()));
        assertTrue(input.getDialog().isShowing());

        text.setText("I am at the corner");
        press(input, BUTTON_POSITIVE);
        waitUntil("the message is sent", () -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));
        // client_messages holds each message sent; here the single one.
        assertEquals("[\"I am at the corner\"]", backend.order(id).getAsJsonObject("extras").get("client_messages").toString());
    }

    @Test
    public void panicAlertsTheServerToTheRide() {
        long id = acceptedOrder();
        click(shown(main, ActiveOrderFragment.class).getView(), R.id.active_order_panic);
        waitUntil("the alarm is confirmed", () -> string(R.string.active_order_panic_sent).equals(ShadowToast.getTextOfLatestToast()));
        // One panic tap counts one panic signal on the order.
        assertEquals(1, backend.order(id).getAsJsonObject("extras").get("panic_signals").getAsInt());
    }

    @Test
    public void myLocationButtonFollowsTheDeviceUntilTappedAgain() {
        acceptedOrder();
        View panel = shown(main, ActiveOrderFragment.class).getView();
        // A one-slot array lets the lambda hand the map out; the map fragment's first child is the
        // SupportMapFragment.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) shown(main, MapFragment.class).getChildFragmentManager().getFragments().get(0)).getMapAsync(m -> map[0] = m);

        // The first tap turns following on, so moving the device recentres the map on it.
        click(panel, R.id.active_order_current_location);
        atLocation(LAT - 0.02, LNG - 0.02);
        assertEquals(new LatLng(LAT - 0.02, LNG - 0.02), center(map[0]));

        // The second tap turns following off, so the next move leaves the map where it was.
        click(panel, R.id.active_order_current_location);
        atLocation(LAT - 0.03, LNG - 0.03);
        assertEquals(new LatLng(LAT - 0.02, LNG - 0.02), center(map[0]));
    }

    /**
     * Rounds the visible centre to six decimals so projection noise does not break equality with
     * the expected point: 40.71280049 becomes 40.7128.
     */
    private static LatLng center(GoogleMap map) {
        LatLng c = map.getProjection().getVisibleRegion().latLngBounds.getCenter();
        return new LatLng(Math.round(c.latitude * 1e6) / 1e6, Math.round(c.longitude * 1e6) / 1e6);
    }

    @Test
    public void cancellingTheRideSendsTheReasonAndBackLeavesItAlone() {
        long id = acceptedOrder();
        // Back during the ride keeps the panel, which is looked up afterwards.
        main.onBackPressed();
        idle();
        View panel = shown(main, ActiveOrderFragment.class).getView();

        click(panel, R.id.active_order_cancel);
        // The dialog's back button leaves the order driving to the client.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelOrderBackBtn).performClick();
        idle();
        assertEquals("driving_to_client", backend.order(id).get("state").getAsString());

        click(panel, R.id.active_order_cancel);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((EditText) reasons.findViewById(R.id.cancelOrderOption3)).setText("Found another ride");
        reasons.findViewById(R.id.cancelOrderOkBtn).performClick();
        // Cancelling returns to setting the pickup and marks the order canceled.
        waitUntil("back to the pickup", () -> shown(main, ActiveOrderFragment.class) == null);
        assertNotNull(shown(main, SetupLocationFragment.class));
        assertEquals("canceled", backend.order(id).get("state").getAsString());
        assertEquals("Found another ride", backend.order(id).getAsJsonObject("extras").get("cancel_reason").getAsString());
    }

    @Test
    public void whenTheDriverCancelsANewDriverIsSearchedFor() {
        long id = acceptedOrder();
        // After the driver cancels, the app searches again and places a new order in state new;
        // accepting that one brings the panel back.
        backend.driverCancels(id);
        waitUntil("the search shows again", () -> shown(main, SearchDriverFragment.class) != null);
        waitUntil("the ride is ordered again", () -> backend.lastOrderId(PHONE) != id);
        assertEquals("new", backend.order(backend.lastOrderId(PHONE)).get("state").getAsString());
        backend.driverAccepts(backend.lastOrderId(PHONE));
        waitUntil("the new driver shows", () -> shown(main, ActiveOrderFragment.class) != null);
    }

    @Test
    public void aNoShowEndsTheRideWithAnAlert() {
        long id = acceptedOrder();
        // The driver reporting the rider absent ends the ride, shows the not-present alert and
        // returns to pickup setup.
        backend.clientNotPresent(id);
        waitUntil("back to the pickup", () -> shown(main, ActiveOrderFragment.class) == null);
        assertEquals(string(R.string.client_not_present_alert_message), alertMessage());
        assertNotNull(shown(main, SetupLocationFragment.class));
    }
}
