/*
 * Covers what MainActivity does while a placed order waits for a driver. With the socket down, a
 * poll picks up the driver's acceptance. Cancel asks first, and only a positive answer cancels on
 * the backend. A no-driver result offers placing the order again or going back. An order refused
 * for lack of a payment method shows the server's message and leads to adding a card. Order state
 * is read from the backend, and screen state from the shown fragments and their tagged dialogs.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.payment.fragments.AddPaymentMethodFragment;

import org.junit.Test;

import java.util.List;

import toothpick.Toothpick;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

/** Searching for a driver: the poll, cancel, no driver found, a failed order. */
public class OrderSearchDriverTest extends OrderTest {

    @Test
    public void thePollFindsTheDriverWhoseNewsTheSocketMissed() {
        long id = placeOrder();
        // The app's socket client from the Toothpick scope is disconnected before the driver
        // accepts, so the acceptance cannot arrive as a push.
        Toothpick.openScope(TaxiApplication.class).getInstance(KindredWebSocketApiClient.class).disconnect();
        // Idling lets the disconnect take effect before the backend accepts.
        idle();
        backend.driverAccepts(id);
        waitUntil("the 5 s poll restores the ride", () -> shown(main, ActiveOrderFragment.class) != null);
        idle();
        assertEquals("John Miller", text(shown(main, ActiveOrderFragment.class).getView(), R.id.active_order_driver_name));
    }

    @Test
    public void cancellingAsksFirstAndBackKeepsSearching() {
        long id = placeOrder();
        // Back while searching must not leave the search screen.
        main.onBackPressed();
        idle();
        SearchDriverFragment search = shown(main, SearchDriverFragment.class);
        assertNotNull(search);

        click(search.getView(), R.id.search_driver_cancel);
        // The confirmation dialog is in the search fragment's child fragment manager; the negative
        // answer keeps searching, so the order stays "new".
        press(dialog(search.getChildFragmentManager(), SearchDriverFragment.TAG_CANCEL_SEARCH_DRIVER), BUTTON_NEGATIVE);
        assertEquals("new", backend.order(id).get("state").getAsString());
        assertNotNull(shown(main, SearchDriverFragment.class));

        click(search.getView(), R.id.search_driver_cancel);
        // The positive answer cancels: the order becomes "canceled" and the pickup screen returns.
        press(dialog(search.getChildFragmentManager(), SearchDriverFragment.TAG_CANCEL_SEARCH_DRIVER), BUTTON_POSITIVE);
        waitUntil("back to the pickup", () -> shown(main, SearchDriverFragment.class) == null);
        assertEquals("canceled", backend.order(id).get("state").getAsString());
        assertNotNull(shown(main, SetupLocationFragment.class));
    }

    @Test
    public void noDriverFoundOffersARetryOrGivingUp() {
        long first = placeOrder();
        backend.noDriversFound(first);
        waitUntil("the no-driver dialog", () -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NO_DRIVER_FOUND) != null);
        // The negative button on the no-driver dialog is the retry; the wait needs a new order id
        // that also matches the app's OrderContext.
        press(dialog(main.getSupportFragmentManager(), MainActivity.TAG_NO_DRIVER_FOUND), BUTTON_NEGATIVE);
        waitUntil("the order is placed again", () -> backend.lastOrderId(PHONE) != first
                && backend.lastOrderId(PHONE).equals(context().getOrder().getId()));
        long second = backend.lastOrderId(PHONE);
        assertEquals("new", backend.order(second).get("state").getAsString());
        assertNotNull(shown(main, SearchDriverFragment.class));

        backend.noDriversFound(second);
        waitUntil("the no-driver dialog again", () -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NO_DRIVER_FOUND) != null);
        // The positive button gives up: the app goes back to the pickup, and lastOrderId stays the
        // second order, so no third one is placed.
        press(dialog(main.getSupportFragmentManager(), MainActivity.TAG_NO_DRIVER_FOUND), BUTTON_POSITIVE);
        waitUntil("back to the pickup", () -> shown(main, SearchDriverFragment.class) == null);
        assertEquals(second, (long) backend.lastOrderId(PHONE));
    }

    /**
     * The card the setup screen offered was removed on the rider's other device: the server's
     * "no payment" answer shows, and its button goes back to the setup and to adding a card.
     */
    @Test
    public void aFailedOrderShowsTheServersReasonAndRetryLeadsToAddingACard() {
        signIn();
        // A default card is added from another session on the same account, so the setup screen
        // has a card to offer.
        otherDevice("braintree_create_payment_method", "{\"payment_method_nonce\":\"nonce-1\",\"is_default\":true}");
        View setup = setUpRide();
        // The wait holds until the payment field shows text other than "Card" or "Add Card".
        waitUntil("the card is offered", () -> !List.of("Card", "Add Card").contains(text(setup, R.id.setup_ride_payment_card)));
        long card = backend.user(PHONE).getAsJsonArray("payment_methods").get(0).getAsJsonObject().get("id").getAsLong();
        // The card is deleted after the setup screen has shown it, so the submit uses a card the
        // server no longer has.
        otherDevice("braintree_delete_payment_method", "{\"payment_method_id\":" + card + "}");

        click(setup, R.id.setup_ride_submit);
        // The failure dialog is in SearchDriverFragment's child fragment manager, under a literal
        // tag.
        waitUntil("the order failed", () -> shown(main, SearchDriverFragment.class) != null
                && shown(main, SearchDriverFragment.class).getChildFragmentManager().findFragmentByTag("tag_order_failed_dialog") != null);
        SearchDriverFragment search = shown(main, SearchDriverFragment.class);
        DialogFragment failed = dialog(search.getChildFragmentManager(), "tag_order_failed_dialog");
        assertEquals("There is no payment method on your account, please add a card",
                ((androidx.appcompat.app.AlertDialog) failed.getDialog()).getListView().getAdapter().getItem(0));
        // The server's refusal left no order recorded for the rider.
        assertNull(backend.lastOrderId(PHONE));

        press(failed, BUTTON_POSITIVE);
        waitUntil("the ride setup shows again", () -> shown(main, NewSetupRideFragment.class) != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The positive button brings back the ride setup and starts an activity whose
        // extra_fragment_class names AddPaymentMethodFragment.
        assertEquals(AddPaymentMethodFragment.class.getName(), next.getStringExtra("extra_fragment_class"));
    }
}
