/*
 * Checks scheduled rides on the upcoming tab of the orders screen: how a row shows them, the
 * confirmation before a cancel, a cancel the service refuses, and a row's chat and call actions.
 * Each test makes a ride scheduled three hours ahead through scheduledRide, optionally has a
 * driver book it, and then calls openUpcoming, which sets the orders and list fields the test
 * reads, so it must run before either is used. The outcome of a cancel is read back through the
 * ride's "state" on the backend.
 */
package com.dralelia.client.features.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.ToolbarContentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The rider's scheduled rides, on the orders screen's upcoming tab. */
@Config(qualifiers = "h2000dp")
public class UpcomingOrdersTest extends AppTestBase {

    private ToolbarContentActivity orders;
    private RecyclerView list;

    /** A ride the rider scheduled through the app for three hours from now. */
    private long scheduledRide() {
        signIn();
        // The ride is ordered only after signIn.
        return orderRide(new Date(System.currentTimeMillis() + 3 * 3600_000));
    }

    private void openUpcoming() {
        orders = fromDrawer(startApp(), R.id.nav_orders);
        list = shown(orders, OrdersUpcomingFragment.class).getView().findViewById(R.id.recycler_view);
        // Waits for at least one laid-out row, since the rows load after the screen opens.
        waitUntil("the scheduled ride is listed", () -> list.getChildCount() > 0);
    }

    @Test
    public void scheduledRideIsListedFirstAndCancelledOnceConfirmed() {
        long id = scheduledRide();
        // Once a driver has booked the ride, the row shows "Riding with John" with Chat and Call,
        // and the cancel dialog warns that a driver is assigned.
        backend.driverBooks(id);
        openUpcoming();
        // With a scheduled ride present, the pager opens on tab 1, the upcoming rides, and not on
        // the past tab.
        assertEquals("the upcoming tab is shown", 1, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        String row = text(list.getChildAt(0));
        assertTrue(row, row.contains("Times Square\nCentral Park\n") && row.contains("Riding with John\nChat\nCall\n"));

        click(list.getChildAt(0), R.id.order_upcoming_cancel);
        CancelUpcomingOrderConfirmationDialog confirm = shown(orders, CancelUpcomingOrderConfirmationDialog.class);
        assertEquals("A driver is already assigned. Cancel this ride anyway?\nNo\nYes, cancel\n", text(confirm.getView()));
        // Confirming removes the row, and the backend moves the ride to "canceled".
        click(confirm.getView(), R.id.confirm_canceling_upcoming_order);
        waitUntil("the row goes", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("canceled", backend.order(id).get("state").getAsString());
    }

    @Test
    public void rideWithoutDriverAsksPlainlyAndNoKeepsIt() {
        long id = scheduledRide();
        openUpcoming();
        click(list.getChildAt(0), R.id.order_upcoming_cancel);
        CancelUpcomingOrderConfirmationDialog confirm = shown(orders, CancelUpcomingOrderConfirmationDialog.class);
        assertTrue(text(confirm.getView()).startsWith("Cancel this scheduled ride?\n"));
        // Declining dismisses the dialog and leaves both the row and the ride's "scheduled" state
        // as they were.
        click(confirm.getView(), R.id.decline_canceling_upcoming_order);
        assertNull(shown(orders, CancelUpcomingOrderConfirmationDialog.class));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("scheduled", backend.order(id).get("state").getAsString());
    }

    /** A cancel the backend refuses leaves the ride listed and scheduled. */
    @Test
    public void refusedCancelKeepsTheRide() {
        long id = scheduledRide();
        openUpcoming();
        backend.serviceDown(true);
        click(list.getChildAt(0), R.id.order_upcoming_cancel);
        click(shown(orders, CancelUpcomingOrderConfirmationDialog.class).getView(), R.id.confirm_canceling_upcoming_order);
        // The wait runs on wall-clock time, so the failing request and whatever the app does with
        // its failure have 2.5 s to happen before the row and the state are checked.
        long end = System.currentTimeMillis() + 2500;
        waitUntil("2.5 s pass", () -> System.currentTimeMillis() > end);
        assertEquals("the row stays", 1, list.getAdapter().getItemCount());
        assertEquals("scheduled", backend.order(id).get("state").getAsString());
    }

    @Test
    public void chatRefusesAnEmptyMessageAndCallAsksBeforeDialing() {
        long id = scheduledRide();
        backend.driverBooks(id);
        openUpcoming();

        click(list.getChildAt(0), R.id.upcoming_order_chat);
        // The chat dialog's text field is read before anything is typed, so the first positive
        // press sends an empty message.
        EditText message = dialog().findViewById(R.id.dialog_text);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a message.", String.valueOf(message.getError()));
        assertTrue("the dialog stays", dialog().isShowing());
        message.setText("I'll wait at the north entrance");
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the message is sent", () -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps the sent text in the ride's extras, under client_messages, as a JSON
        // array with one entry per message.
        assertEquals("[\"I'll wait at the north entrance\"]", backend.order(id).getAsJsonObject("extras").get("client_messages").toString());

        click(list.getChildAt(0), R.id.upcoming_order_call);
        // The call action first asks for confirmation and shows the driver's number.
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Call your driver at +12125550101?"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(orders).getNextStartedActivity();
        // The positive answer starts ACTION_DIAL with a tel: URI, which opens the dialer with the
        // number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+12125550101", dial.getDataString());
    }
}
