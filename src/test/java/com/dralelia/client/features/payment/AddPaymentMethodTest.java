/*
 * Adds cards through AddPaymentMethodFragment and then checks both the screen that asked for the
 * card and the backend's "payment_methods" for the signed-in phone. submitCard fills the form and
 * taps submit. addCard does the same and then waits for the result, which is one of three: the
 * fragment is no longer resumed, the activity is finishing, or the failure dialog is showing.
 * backendCards turns the server's cards into "brand last-four" strings, so one assert can cover
 * every card at once.
 */
package com.dralelia.client.features.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.dralelia.api.model.PaymentType;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.payment.fragments.AddPaymentMethodFragment;
import com.dralelia.client.features.payment.fragments.PaymentMethodsFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.api.model.RideType;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/**
 * A card is added through AddPaymentMethodFragment from the payment-method list and from the
 * ride set-up, and the screen that asked for it gets it (from the sign-in gate: susi.PaymentGateTest).
 * The backend stand-in registers the card; nothing is charged.
 */
public class AddPaymentMethodTest extends AppTestBase {

    /** Fills the add-card screen that the activity shows and submits it. */
    private AddPaymentMethodFragment submitCard(ToolbarContentActivity screen, String number, String expiry) {
        // Every card is sent with CVV "123"; only the number and the expiry change from case to
        // case.
        AddPaymentMethodFragment adder = shown(screen, AddPaymentMethodFragment.class);
        type(adder.getView(), R.id.add_card_number, number);
        type(adder.getView(), R.id.add_card_expiry, expiry);
        type(adder.getView(), R.id.add_card_cvv, "123");
        click(adder.getView(), R.id.add_card_submit);
        return adder;
    }

    /** The same, until the backend has answered. */
    private void addCard(ToolbarContentActivity screen, String number, String expiry) {
        AddPaymentMethodFragment adder = submitCard(screen, number, expiry);
        // A card the server accepts closes the add screen, either by leaving the fragment or by
        // finishing the activity, while a refused card leaves it open under the dialog tagged
        // TAG_ADD_CARD_FAILED; the wait ends on whichever happens first.
        waitUntil("the card is sent", () -> !adder.isResumed() || screen.isFinishing() || adder.getChildFragmentManager()
                .findFragmentByTag(AddPaymentMethodFragment.TAG_ADD_CARD_FAILED) != null);
    }

    private List<String> backendCards() {
        List<String> cards = new ArrayList<>();
        for (JsonElement card : backend.user(PHONE).getAsJsonArray("payment_methods")) {
            JsonElement brand = card.getAsJsonObject().get("card_brand");
            // A card with no card_brand is written as "-", so a card ending 3742 with no brand
            // reads "- 3742".
            cards.add((brand == null ? "-" : brand.getAsString()) + " " + card.getAsJsonObject().get("last_numbers").getAsString());
        }
        return cards;
    }

    @Test
    public void fromTheListTheAddedCardIsListed() {
        signIn();
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_payment);
        waitUntil("the empty list shows", () -> text(screen.findViewById(R.id.content)).contains("No Payment Methods"));

        // The menu's add item opens the add-card screen in the same activity, which the list shows
        // again once the card is added.
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        idle();
        addCard(screen, "4242424242424242", "12/39");
        idle();

        PaymentMethodsFragment list = shown(screen, PaymentMethodsFragment.class);
        assertNotNull(list);
        waitUntil("the card is listed", () -> "**** 4242".equals(((TextView) list.getView().findViewById(R.id.card_number)).getText().toString()));
        TextView row = list.getView().findViewById(R.id.card_number);
        // The end drawable on the row marks the default card, and the first card added becomes the
        // default.
        assertNotNull("the first card is the default", row.getCompoundDrawables()[2]);
        assertEquals(List.of("Visa 4242"), backendCards());
    }

    @Test
    public void fromTheRideSetUpTheAddedCardPays() {
        signIn();
        MainActivity main = startApp();
        OrderStateViewModel flow = Toothpick.openScope(TaxiApplication.class).getInstance(OrderStateViewModel.class);
        // Pickup, destination and ride type are set straight on the shared order flow, and
        // confirmOrder brings up the ride set-up screen without going through the map.
        flow.setPickup(address("Times Square", TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG));
        flow.setDestination(address("Central Park", TaxiBackend.DEFAULT_LAT + 0.02, TaxiBackend.DEFAULT_LNG + 0.01));
        RideType standard = new RideType();
        standard.setId(1L);
        standard.setName("Standard");
        flow.setRideType(standard);
        flow.submitEvent(OrderEvent.confirmOrder);
        idle();
        NewSetupRideFragment setUp = shown(main, NewSetupRideFragment.class);

        // With no card yet, tapping the card row opens an activity for adding one; returnTo brings
        // the main screen back after the card is added.
        click(setUp.getView(), R.id.setup_ride_payment_card);
        ToolbarContentActivity adding = follow(main, ToolbarContentActivity.class);
        addCard(adding, "5555555555554444", "12/39");
        returnTo(main, adding);

        TextView card = setUp.getView().findViewById(R.id.setup_ride_payment_card);
        // The row shows the brand and the last four digits of 5555555555554444, and the ride's
        // payment type becomes braintree.
        waitUntil("the card shows", () -> card.getText().toString().equals("MasterCard **** 4444"));
        assertNotNull("the card is chosen", TextViewCompat.getCompoundDrawablesRelative(card)[2]);
        assertEquals(PaymentType.braintree, Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class).getPaymentType());
    }

    /** Bad input is refused on the screen; a card the processor declines (expired) is not added, and the rider is told. */
    @Test
    public void badInputAndADeclinedCardAddNothing() {
        signIn();
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_payment);
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        idle();

        // The three cases are an 11-digit number, a month of 13, and an expiry written without a
        // slash; each must be refused with the same toast and never sent.
        for (String[] bad : new String[][] {{"42424242424", "12/39"}, {"4242424242424242", "13/39"}, {"4242424242424242", "1239"}}) {
            // Clearing the toasts before each case makes sure the toast read belongs to that
            // case's submit.
            ShadowToast.reset();
            submitCard(screen, bad[0], bad[1]);
            assertEquals(bad[0] + " " + bad[1], "Please check the card number, expiry date and CVV.", ShadowToast.getTextOfLatestToast());
        }
        addCard(screen, "4242424242424242", "01/20");
        // The refusal shows as a dialog titled "Card Not Added", and the add-card screen stays
        // open under it.
        assertEquals("Card Not Added", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNotNull(shown(screen, AddPaymentMethodFragment.class));
        assertEquals(List.of(), backendCards());
    }

    /** The brand the card is registered with comes from the number's leading digits. */
    @Test
    public void theBrandComesFromTheNumber() {
        signIn();
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_payment);
        for (String number : new String[] {"4000056655665556", "2223003122003222", "378282246310005", "6011111111111117", "3566002020360505", "5019717010103742"}) {
            // A card the server accepts closes the add screen, so it is opened again for each
            // number.
            shadowOf(screen).clickMenuItem(R.id.menu_add);
            idle();
            addCard(screen, number, "12/39");
            idle();
        }
        // Each entry pairs a brand with the last four digits of its number in the same order, for
        // example "378282246310005", 15 digits ending in 0005, gives "American Express 0005"; the
        // last number is registered with no brand.
        assertEquals(List.of("Visa 5556", "MasterCard 3222", "American Express 0005", "Discover 1117", "JCB 0505", "- 3742"), backendCards());
    }
}
