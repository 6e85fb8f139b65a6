/*
 * Checks the orders screen opened from the drawer: a finished ride on the past tab with its
 * details, receipt and help; loading past rides a page of ten at a time; the empty rows on both
 * tabs; and a refresh that fails. Rides are made through the backend before the app starts,
 * through finishedRide, orderRide and noDriversFound. The expected strings put a newline after
 * each text the text helper collects from a view. The qualifier gives a screen 2000dp tall, and a
 * RecyclerView creates children only for rows that fit, so the tall screen lets rows such as the
 * details' route map at child 3 be laid out.
 */
package com.dralelia.client.features.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralelia.api.model.PaymentType;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.help.HelpFragment;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.orders.details.OrderDetailFragment;
import com.dralelia.client.features.receipts.ReceiptFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderStateViewModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/** The rider's past rides from the drawer, and a ride's details. */
@Config(qualifiers = "h2000dp")
public class OrderHistoryTest extends AppTestBase {

    @Test
    public void finishedRideIsListedAndItsDetailsLeadToItsReceiptAndHelp() {
        signIn();
        // The card is added and the payment type set to braintree before the ride finishes, so the
        // ride is paid by the Visa, which later shows as "**** 4242".
        backend.addPaymentMethod(PHONE, "Visa", "4242");
        OrderStateViewModel flow = Toothpick.openScope(TaxiApplication.class).getInstance(OrderStateViewModel.class);
        flow.setPaymentType(PaymentType.braintree);
        finishedRide();
        // The rider left the ride's receipt, which takes the app back to setting up a ride.
        flow.submitEvent(OrderEvent.setupOrder);
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        MainActivity main = startApp();
        // The drawer is opened only once OrderContext holds city details.
        waitUntil("the app knows the city", () -> Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class).getCityDetails() != null);
        ToolbarContentActivity orders = fromDrawer(main, R.id.nav_orders);
        RecyclerView list = shown(orders, OrdersPastFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("the past ride is listed", () -> list.getChildCount() > 0);
        String row = text(list.getChildAt(0));
        // A past row reads driver and ride type, car, fare, then pickup and destination, each on
        // its own line.
        assertTrue(row, row.contains("John | Standard\nToyota Camry\n$8.57\nTimes Square\nCentral Park\n"));

        click(list.getChildAt(0), R.id.order_past_view_details);
        RecyclerView details = shown(orders, OrderDetailFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("the details show", () -> details.getChildCount() > 0);
        String shown = text(details);
        // The details open with the two addresses, the driver, the ride type, the car's make and
        // its model with colour, the fare, and the receipt and help actions; the total, the card
        // and the 2.38 km distance come further down.
        assertTrue(shown, shown.startsWith("Times Square\nCentral Park\nJohn\nStandard\nToyota\nCamry, White\n$8.57\nView receipt\nHelp\n"));
        assertTrue(shown, shown.endsWith("Total\n$8.57\nPayment\n**** 4242\n") && shown.contains("\n2.38 km\n"));
        assertNotNull("the route map", details.getChildAt(3).findViewById(R.id.order_map));

        click(details, R.id.order_detail_view_receipt);
        ReceiptFragment receipt = shown(orders, ReceiptFragment.class);
        waitUntil("the receipt shows", () -> text(receipt.getView()).contains("$8.57\n**** 4242\nJohn | Standard\n"));
        // Going back pops the receipt and shows the details again, whose help action opens
        // HelpFragment.
        orders.onBackPressed();
        idle();
        click(shown(orders, OrderDetailFragment.class).getView(), R.id.order_detail_help);
        assertNotNull(shown(orders, HelpFragment.class));
    }

    @Test
    public void historyLoadsTenRidesAPageAsTheListScrolls() {
        signIn();
        // Eleven rides are ended with no drivers found, one more than a page of ten, so the
        // eleventh can only come with a second page.
        for (int i = 0; i < 11; i++) {
            backend.noDriversFound(orderRide(null));
        }
        ToolbarContentActivity orders = fromDrawer(startApp(), R.id.nav_orders);
        RecyclerView list = shown(orders, OrdersPastFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("the first page is listed", () -> list.getAdapter().getItemCount() >= 10);
        // Scrolling far past the end reaches the last row of the first page, which starts the load
        // of the next page.
        list.scrollBy(0, 100000);
        // Position 10 is the eleventh item; the wait needs 11 items with view type 2 at that
        // position.
        waitUntil("the next page takes the load-more row's place", () -> list.getAdapter().getItemCount() == 11
                && list.getAdapter().getItemViewType(10) == 2);
        idle();
        // After the last page has loaded and the app has gone idle, the count stays at 11, so no
        // further load-more row is appended.
        assertEquals("no load-more row is added", 11, list.getAdapter().getItemCount());
    }

    @Test
    public void noRidesShowEmptyRowsOnBothTabs() {
        signIn();
        ToolbarContentActivity orders = fromDrawer(startApp(), R.id.nav_orders);
        RecyclerView past = shown(orders, OrdersPastFragment.class).getView().findViewById(R.id.recycler_view);
        RecyclerView upcoming = shown(orders, OrdersUpcomingFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("both tabs loaded", () -> past.getChildCount() > 0 && upcoming.getChildCount() > 0);
        assertEquals("No Rides\nYou have no past rides.\n", text(past));
        assertEquals("No Rides\nYou have no upcoming rides.\n", text(upcoming));
        // With no rides at all, the pager stays on tab 0, the past rides.
        assertEquals("the past tab stays", 0, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void failedRefreshShowsAnErrorAndKeepsTheRows() throws InterruptedException {
        signIn();
        finishedRide();
        ToolbarContentActivity orders = fromDrawer(startApp(), R.id.nav_orders);
        OrdersPastFragment past = shown(orders, OrdersPastFragment.class);
        RecyclerView list = past.getView().findViewById(R.id.recycler_view);
        waitUntil("the past ride is listed", () -> list.getChildCount() > 0);

        // With the service down, the refresh called directly on the past list fails, and the wait
        // looks for the failure dialog by its tag in the fragment's child manager.
        backend.serviceDown(true);
        past.onRefresh();
        waitUntil("the refresh failed", () -> past.getChildFragmentManager().findFragmentByTag(OrdersListFragment.TAG_ORDERS_LOAD_FAILED_DIALOG) != null);
        assertEquals("Refresh Failed\nCould not load your rides. Please try again.\nOK\n", text(dialog().getWindow().getDecorView()));
        Thread.sleep(300); // past the list's 100 ms loading debounce
        idle();
        // The one ride from before the failed refresh is still the only item.
        assertEquals("the ride, and no load-more row", 1, list.getAdapter().getItemCount());
    }
}
