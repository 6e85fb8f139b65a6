/*
 * Walks one cash ride from start to end on MainActivity. placeOrder submits it through the setup
 * screens; the backend then accepts, moves the driver, picks up and drops off, and each step is
 * awaited as a change of fragment or view. Along the way it checks the search's pickup text, the
 * driver and car details, the driver's pin on the map, and the cancel button hiding once the rider
 * is picked up. Drop-off must start ToolbarContentActivity with a ReceiptFragment for the same
 * order id.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dralelia.client.R;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.MapFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.features.receipts.ReceiptFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/**
 * A whole ride: placed through the setup screens, searched for, driven by the
 * driver the backend sends, and ended on its receipt.
 */
public class OrderRideTest extends OrderTest {

    @Test
    public void aRideFromTheSearchToItsReceipt() {
        long id = placeOrder();
        assertEquals(PICKUP, text(shown(main, SearchDriverFragment.class).getView(), R.id.search_driver_pickup_location_view));

        backend.driverAccepts(id);
        waitUntil("the driver shows", () -> shown(main, ActiveOrderFragment.class) != null);
        // One more idle after ActiveOrderFragment appears lets queued work run before its views
        // are read.
        idle();
        View panel = shown(main, ActiveOrderFragment.class).getView();
        // The panel shows first and last name joined, and brand and model joined.
        assertEquals("John Miller", text(panel, R.id.active_order_driver_name));
        assertEquals("Toyota Camry", text(panel, R.id.active_order_car_details));
        assertEquals("NYC 1001", text(panel, R.id.active_order_car_plate_number));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.active_order_cancel).getVisibility());

        MapFragment map = shown(main, MapFragment.class);
        // The pin is looked up by the driver's id, taken from the app's OrderContext rather than
        // from the backend.
        long driverId = context().getOrder().getDriver().getId();
        // The driver moves 0.001 north and east; LatLng.equals compares exactly, so the pin must
        // be at precisely LAT + 0.001, LNG + 0.001.
        backend.driverPosition(id, LAT + 0.001, LNG + 0.001);
        waitUntil("the driver's car moves on the map", () -> map.getDriverPin(driverId) != null
                && map.getDriverPin(driverId).getPosition().equals(new LatLng(LAT + 0.001, LNG + 0.001)));

        backend.pickedUp(id);
        // shown is called twice in the condition, and the null check keeps the second call from
        // failing while the fragment is not shown.
        waitUntil("the ride shows as under way", () -> shown(main, ActiveOrderFragment.class) != null
                && string(R.string.s2_active_order_status_picked_up).equals(text(shown(main, ActiveOrderFragment.class).getView(), R.id.active_order_status)));
        assertEquals(View.GONE, shown(main, ActiveOrderFragment.class).getView().findViewById(R.id.active_order_cancel).getVisibility());

        backend.dropOff(id);
        // Peeking leaves the intent for follow to open.
        waitUntil("the receipt is asked for", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ToolbarContentActivity receipt = follow(main, ToolbarContentActivity.class);
        assertEquals(id, shown(receipt, ReceiptFragment.class).getArguments().getLong(ReceiptFragment.ARG_ORDER_ID));
        // The driver's name is waited for because the receipt fills in after it opens.
        waitUntil("the receipt shows the driver", () -> text(shown(receipt, ReceiptFragment.class).getView(), R.id.receipt_driver).contains("John"));
        assertNull(shown(main, ActiveOrderFragment.class));
    }
}
