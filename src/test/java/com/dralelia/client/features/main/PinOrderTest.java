package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.main.fragments.SetupPinRideFragment;
import com.dralelia.client.model.order.OrderContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cardreader.SwipeReaderDevice;
import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/**
 * A dispatcher places a ride for a rider by the rider's phone and a card swiped through the
 * audio-jack reader (the reader stand-in, as these machines have no jack); the ride's PIN shows.
 * Nothing is charged to the card.
 */
public class PinOrderTest extends AppTestBase {

    private static final String RIDER = "+12025550177";

    private MainActivity main;

    /** Signed in (a dispatcher or not), the app started at the current location. */
    private SetupLocationFragment home(boolean dispatcher) {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Dispatcher");
        if (dispatcher) {
            backend.makeDispatcher(PHONE);
        }
        // Signs in through the service directly, blocking until it answers, so no sign-in screens
        // are needed.
        service.login(PHONE, PASSWORD, "Robolectric", "Robolectric", "15", "1.0.7").toBlocking().first();
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        main = startApp();
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        SetupLocationFragment home = shown(main, SetupLocationFragment.class);
        click(home.getView(), R.id.current_location);
        OrderContext order = Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class);
        // Both must be loaded before the caller taps on; the screens after this one rely on them.
        waitUntil("the pickup and the ride types are known", () -> order.getPickup() != null && !order.getRideTypesForUser().isEmpty());
        return home;
    }

    /** The dispatcher's PIN-order screen, the microphone allowed or not. */
    private SetupPinRideFragment pinOrder(boolean microphone) {
        // The rider's account must exist for the order placed by its phone.
        backend.addUser(RIDER, "bob@example.com", "pw-123456", "Bob", "Guest");
        if (microphone) {
            // Granted before the tap, so the app opens the reader without asking.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        click(home(true).getView(), R.id.place_pin_order);
        return shown(main, SetupPinRideFragment.class);
    }

    private void fill(SetupPinRideFragment pin, String phone, boolean terms) {
        type(pin.getView(), R.id.telephone, phone);
        ((CheckBox) pin.getView().findViewById(R.id.accept_terms_checkbox)).setChecked(terms);
        click(pin.getView(), R.id.setup_ride_submit);
    }

    private static String shows(AlertDialog swipe) {
        // Title, hint and button in one string, e.g. "Welcome\nPlease swipe your card.\nCancel\n"
        // when the reader opens.
        return text(swipe.findViewById(R.id.dialog_title)) + text(swipe.findViewById(R.id.dialog_hint))
                + text(swipe.findViewById(R.id.dialog_button));
    }

    @Test
    public void aSwipedCardPlacesTheRideAndShowsItsPin() {
        SetupPinRideFragment pin = pinOrder(true);
        // Ten digits without the +1 of RIDER; the order still lands on RIDER, as
        // lastOrderId(RIDER) shows.
        fill(pin, "2025550177", true);
        AlertDialog swipe = dialog();
        assertEquals("Welcome\nPlease swipe your card.\nCancel\n", shows(swipe));

        SwipeReaderDevice.swipe("4242424242424242", "GUEST/BOB", "2912");
        waitUntil("the card is accepted", () -> shows(swipe).startsWith("Card Accepted"));
        // The PIN is taken from the text the backend sent, so the dialog must show that same PIN.
        String sent = backend.lastSmsPin(RIDER);
        assertEquals("Card Accepted\nYour ride PIN is " + sent + ".\nDone\n", shows(swipe));
        // Only the last four digits are kept: 4242424242424242 gives "**** 4242".
        assertEquals("**** 4242", backend.order(backend.lastOrderId(RIDER)).get("pm_masked_number").getAsString());

        swipe.findViewById(R.id.dialog_button).performClick();
        idle();
        // Done goes back to the location screen.
        assertNotNull(shown(main, SetupLocationFragment.class));
    }

    /**
     * Before the reader opens: the phone, then its length with the prefix, then the terms; then the
     * microphone, asked for once and the swipe awaited when allowed.
     */
    @Test
    public void checksBeforeTheReader() {
        SetupPinRideFragment pin = pinOrder(false);
        // The checks come in this order: empty phone, a phone too short (five digits), then terms
        // not accepted.
        fill(pin, "", true);
        assertEquals("Please enter your phone number.", ShadowToast.getTextOfLatestToast());
        fill(pin, "20255", true);
        assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());
        fill(pin, "2025550177", false);
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());

        fill(pin, "2025550177", true);
        // pinOrder(false) left the microphone unallowed, so the app asks for it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // The shadow records the request but never answers; the grant and the callback are both
        // done by hand.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Welcome\nPlease swipe your card.\nCancel\n", shows(dialog()));
    }

    /** A card the backend can't read is told, and Try Again waits for the next swipe on the same reader. */
    @Test
    public void anUnreadableCardCanBeSwipedAgain() {
        SetupPinRideFragment pin = pinOrder(true);
        fill(pin, "2025550177", true);
        AlertDialog swipe = dialog();

        // Eight digits, a card the backend can't read.
        SwipeReaderDevice.swipe("42424242", "GUEST/BOB", "2912");
        waitUntil("the failure is told", () -> shows(swipe).startsWith("Card Read Failed"));
        assertEquals("Card Read Failed\nThe card could not be read. Please swipe it again.\nTry Again\n", shows(swipe));
        swipe.findViewById(R.id.dialog_button).performClick();
        // No idle: Try Again resets the dialog at once.
        assertTrue(shows(swipe).startsWith("Welcome"));

        SwipeReaderDevice.swipe("4242424242424242", "GUEST/BOB", "2912");
        waitUntil("the card is accepted", () -> shows(swipe).startsWith("Card Accepted"));
    }

    /** The swipe dialog dismissed by back or a touch outside closes the reader: a card swiped then places no ride. */
    @Test
    public void aDismissedSwipeDialogTakesNoCard() {
        SetupPinRideFragment pin = pinOrder(true);
        fill(pin, "2025550177", true);
        // cancel() is what back or a touch outside does to the dialog.
        dialog().cancel();
        idle();

        SwipeReaderDevice.swipe("4242424242424242", "GUEST/BOB", "2912");
        // There is no event to wait on: a fixed 1.5 s of wall-clock time gives a stray swipe the
        // chance to place an order.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("1.5 s pass", () -> System.currentTimeMillis() > end);
        assertNull("no ride placed", backend.lastOrderId(RIDER));
    }

    /** Only a dispatcher's profile shows the PIN-order button. */
    @Test
    public void aRiderHasNoPinOrder() {
        // home(false) signs in a user who is not a dispatcher.
        assertEquals(View.GONE, home(false).getView().findViewById(R.id.place_pin_order).getVisibility());
    }
}
