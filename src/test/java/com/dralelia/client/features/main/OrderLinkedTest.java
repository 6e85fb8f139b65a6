/*
 * Follows a linked child account's rides from the parent's MainActivity. parentAndChild creates
 * and links the child and signs it in over HTTP for a token. childOrders places a ride with that
 * token and waits until the parent's OrderContext holds it as the linked order. followLinked taps
 * the linked_drive button and returns the LinkedOrderFragment. The tests check that screen's
 * places, driver, car and pickup picture, the receipt at drop-off, and the alert and return to the
 * map for each way the child's ride can end.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dralelia.client.R;
import com.dralelia.client.features.main.fragments.LinkedOrderFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.receipts.ReceiptFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Following a linked (child) order: its driver and car, pictures and alerts. */
public class OrderLinkedTest extends OrderTest {

    /**
     * The child's phone; child holds the child's session token, set by parentAndChild and used by
     * every device call made as the child.
     */
    private static final String CHILD = "+12025550177";
    private String child;

    /** The rider on the map, and a child account linked to it, signed in on its own phone. */
    private void parentAndChild() {
        backend.addUser(CHILD, "tom@example.com", "tom-pass", "Tom", "Rider");
        openMain();
        backend.linkAccounts(PHONE, CHILD);
        // The token comes from the login endpoint, so the child's orders and cancels are sent as
        // the child rather than as the parent signed in on the emulated app.
        child = signInOnDevice(CHILD, "tom-pass");
    }

    /** The child orders a ride on its phone; the parent's app learns of it. */
    private long childOrders() {
        // Orders type 1 from School at LAT/LNG to Home at LAT + 0.02, LNG + 0.01, and reads the
        // new id from the answer's payload.
        long id = device(child, "place_order", "{\"order_type\":1,\"start_place\":\"School\",\"start_lat\":" + LAT
                + ",\"start_lng\":" + LNG + ",\"destination\":\"Home\",\"destination_lat\":" + (LAT + 0.02)
                + ",\"destination_lng\":" + (LNG + 0.01) + "}").getAsJsonObject().get("id").getAsLong();
        // The id must match, not just any linked order exist, because eachEndOfTheChildsRideIsTold
        // places four rides in a row and an earlier one could otherwise pass the wait.
        waitUntil("the linked ride is offered", () -> context().getLinkedOrder() != null && context().getLinkedOrder().getId() == id
                && main.findViewById(R.id.linked_drive).getVisibility() == View.VISIBLE);
        return id;
    }

    private LinkedOrderFragment followLinked() {
        // The linked_drive button lives in SetupLocationFragment's view, so the parent must be on
        // the map when this is called.
        click(shown(main, SetupLocationFragment.class).getView(), R.id.linked_drive);
        waitUntil("the linked ride shows", () -> shown(main, LinkedOrderFragment.class) != null);
        idle();
        return shown(main, LinkedOrderFragment.class);
    }

    @Test
    public void theParentFollowsTheChildsRideToItsReceipt() {
        parentAndChild();
        long id = childOrders();
        backend.driverAccepts(id);
        View linked = followLinked().getView();
        waitUntil("the places show", () -> "School".equals(text(linked, R.id.linked_order_pickup)));
        assertEquals("Home", text(linked, R.id.linked_order_destination));
        waitUntil("the driver shows", () -> "John".equals(text(linked, R.id.linked_order_driver_name)));
        assertEquals("Toyota", text(linked, R.id.linked_order_car_brand));
        assertEquals("Camry", text(linked, R.id.linked_order_car_model));
        assertEquals("NYC 1001", text(linked, R.id.linked_order_car_plate_number));

        // Before pickup there is no picture, and a tap only shows a toast.
        click(linked, R.id.linked_order_pickup_image);
        assertEquals("There is no image for pickup", ShadowToast.getTextOfLatestToast());
        backend.pickedUp(id);
        // The start picture's URL is given only after pickup; the wait then needs the image button
        // to become enabled before tapping it again.
        backend.linkedImage(id, "start", "http://127.0.0.1:18080/legacy/uploads/start.jpg");
        waitUntil("the pickup picture can be opened", () -> linked.findViewById(R.id.linked_order_pickup_image).isEnabled());
        click(linked, R.id.linked_order_pickup_image);
        // The picture dialog is looked up in the activity's fragment manager under the fragment's
        // own tag.
        DialogFragment picture = dialog(main.getSupportFragmentManager(), LinkedOrderFragment.TAG_PICTURE_DIALOG);
        assertEquals(string(R.string.picture_dialog_pickup_title), text(picture.getView(), R.id.title));
        picture.dismiss();

        backend.dropOff(id);
        // peekNextStartedActivity leaves the intent queued, so follow can still open the receipt
        // from it.
        waitUntil("the receipt is asked for", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ToolbarContentActivity receipt = follow(main, ToolbarContentActivity.class);
        assertEquals(id, shown(receipt, ReceiptFragment.class).getArguments().getLong(ReceiptFragment.ARG_ORDER_ID));
        idle();
        idle();
        // After two more idles no further activity has been started, so the receipt opens once
        // only.
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        assertNull(shown(main, LinkedOrderFragment.class));
    }

    /**
     * The driver's cancel, the child's no-show and the child's own cancel each end the following
     * with an alert; a ride the parent stopped watching still opens its receipt at the end.
     */
    @Test
    public void eachEndOfTheChildsRideIsTold() {
        parentAndChild();
        long first = childOrders();
        backend.driverAccepts(first);
        followLinked();
        backend.driverCancels(first);
        // The alert names the child by the first and last name given to addUser, Tom Rider.
        waitUntil("the driver's cancel is alerted", () -> string(R.string.linked_order_driver_canceled_message, "Tom Rider").equals(alertMessage()));
        waitUntil("back to the map", () -> shown(main, LinkedOrderFragment.class) == null);

        long second = childOrders();
        backend.driverAccepts(second);
        followLinked();
        backend.clientNotPresent(second);
        waitUntil("the no-show is alerted", () -> string(R.string.linked_order_no_show_message, "Tom Rider").equals(alertMessage()));
        waitUntil("back to the map", () -> shown(main, LinkedOrderFragment.class) == null);

        long third = childOrders();
        // No driver accepts the third ride, so the child's cancel ends a ride that is still
        // searching.
        followLinked();
        device(child, "client_cancel_order", "{\"orderId\":" + third + "}");
        waitUntil("the child's cancel is alerted", () -> string(R.string.linked_order_canceled_message, "Tom Rider").equals(alertMessage()));
        waitUntil("back to the map", () -> shown(main, LinkedOrderFragment.class) == null);

        long fourth = childOrders();
        followLinked();
        // Back leaves LinkedOrderFragment before the driver accepts, so the rest of the ride
        // happens while it is not being watched.
        main.onBackPressed();
        backend.driverAccepts(fourth);
        backend.pickedUp(fourth);
        backend.dropOff(fourth);
        waitUntil("the receipt opens though the ride was not being watched", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // The receipt's order id is read from the intent's extra_fragment_args bundle, without
        // opening the activity.
        assertEquals(fourth, shadowOf(main).getNextStartedActivity().getBundleExtra("extra_fragment_args").getLong(ReceiptFragment.ARG_ORDER_ID));
    }
}
