/*
 * Tests the main ride setup against the test backend. It covers the pickup and destination rows
 * and the nearby car pins on the map, the address search, and pickup zones with their group and
 * point pickers. It also covers choosing one of the rider's cars and the confirm screen with its
 * fare estimates, payment, promo code, notes and favourite driver. Most tests submit the ride,
 * then read the stored order from the backend to check the fields the app sent.
 * submitChecksInOrder fixes the order of the checks on submit: destination first, then surge
 * confirmation, then payment method. Two helpers act as a rider would: one answers the surge
 * prompt and returns its text, the other turns a number picker and fires its change listener.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.api.model.UserAddress;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.FareInfoDialog;
import com.dralelia.client.features.main.fragments.MapFragment;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The pickup and destination on the map, the car, and setting up and submitting the ride. */
public class RideSetupTest extends RideTest {

    @Test
    public void pickupAndDestinationOnTheMap() {
        MainActivity main = withDestination();
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        assertEquals(List.of(PICKUP, DESTINATION), List.of(row(setup, R.id.pickup_location_view), row(setup, R.id.destination_location_view)));
        MapFragment map = shown(main, MapFragment.class);
        assertEquals("the nearest Standard car's time to the pickup", "1 min", text(map.getView(), R.id.pin_duration));
        // Pins are looked up by driver id; the messages mark 100 and 101 as the Standard cars and
        // 102 as the XL one, so only the first two appear for the Standard type.
        waitUntil("the nearby Standard cars are on the map", () -> map.getDriverPin(100) != null && map.getDriverPin(101) != null);
        assertNull("the XL car is not", map.getDriverPin(102));
    }

    /** Saved addresses until typing; then the places matching the query, the nearest first; a pick is the ride's destination. */
    @Test
    public void searchListsSavedAddressesUntilTyping() {
        MainActivity main = homeAtCurrentLocation();
        savedAddress(UserAddress.USER_ADDRESS_WORK_ID, "Work", "350 5th Ave", LAT - 0.01, LNG);
        backend.addPlace("Grand Central Deli", "1500 Broadway, New York, NY 10036", LAT - 0.001, LNG);
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        click(setup.getView().findViewById(R.id.destination_location_view), R.id.location_search_icon);
        View search = shown(main, SearchLocationFragment.class).getView();
        RecyclerView results = search.findViewById(R.id.search_location_results);
        // Before anything is typed, the list holds the saved Work address as a name and an address
        // line.
        assertTrue(shownTexts(search).containsAll(List.of("Work", "350 5th Ave")));
        type(search, R.id.location_name_edit, "no such place");
        // A query with no match empties the list instead of falling back to the saved addresses.
        waitUntil("a query that matches nothing lists nothing", () -> results.getAdapter().getItemCount() == 0);

        type(search, R.id.location_name_edit, "grand central");
        waitUntil("the matching places are listed", () -> results.getAdapter().getItemCount() == 2);
        // Each result is a name followed by an address; the deli, placed 0.001 degrees from the
        // current location, comes before the terminal as the nearer one.
        assertEquals(List.of("Grand Central Deli", "1500 Broadway, New York, NY 10036", "Grand Central Terminal", "89 E 42nd St, New York, NY 10017"),
                shownTexts(results));
        tap(results, "Grand Central Terminal");
        waitUntil("the place is the destination", () -> row(setup, R.id.destination_location_view).startsWith("Grand Central Terminal"));
        View ride = confirm(main).getView();
        payInCash(ride);
        click(ride, R.id.setup_ride_submit);
        waitUntil("the ride is ordered", () -> backend.lastOrderId(PHONE) != null);
        JsonObject order = backend.order(backend.lastOrderId(PHONE));
        // The order sends the place's name and address joined by a comma as the destination, with
        // its coordinates in separate fields.
        assertEquals(List.of("Grand Central Terminal, 89 E 42nd St, New York, NY 10017", "40.7527", "-73.9772"), List.of(
                order.get("destination").getAsString(), order.get("destination_lat").getAsString(), order.get("destination_lng").getAsString()));
    }

    @Test
    public void pickupZones() {
        signIn();
        // The zone is centred on the current location, so the pickup starts inside it and the
        // overlay announces it.
        long zone = backend.addZone("JFK Airport", LAT, LNG, 500);
        backend.addZonePoint(zone, "Terminal 4", LAT + 0.001, LNG + 0.001);
        MainActivity main = homeAtCurrentLocation();
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        View overlay = setup.getView().findViewById(R.id.zone_overlay_Layout), picker = setup.getView().findViewById(R.id.setup_location_zone_picker);
        waitUntil("the zone is announced", () -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(List.of("JFK Airport", "JFK Airport"), shownTexts(overlay));
        overlay.performClick();
        NumberPicker groups = setup.getView().findViewById(R.id.setup_location_zone_picker_group_name);
        NumberPicker points = setup.getView().findViewById(R.id.setup_location_zone_picker_point_name);
        // Index 0 of each picker is the Select placeholder, so index 1 is the first real group or
        // point.
        assertEquals(List.of("Select", "JFK Airport"), Arrays.asList(groups.getDisplayedValues()));
        pick(groups, 1);
        waitUntil("the group's points are offered", () -> Arrays.asList(points.getDisplayedValues()).equals(List.of("Select", "Terminal 4")));
        pick(points, 1);
        // Picking a point sets the pickup text to the zone name, a comma, then the point name.
        waitUntil("the pickup is the point", () -> "JFK Airport, Terminal 4".equals(row(setup, R.id.pickup_location_view)));

        // Moving the map 0.02 degrees north takes the pickup out of the zone: the picker hides,
        // and the pickup row falls back to bare coordinates with four decimals, here LAT + 0.02
        // and LNG.
        drag(shown(main, MapFragment.class), LAT + 0.02, LNG);
        waitUntil("outside the zone the picker goes", () -> picker.getVisibility() == View.GONE);
        assertEquals("40.7780,-73.9855", row(setup, R.id.pickup_location_view));
    }

    @Test
    public void chooseACarFromMyCars() {
        MainActivity main = homeAtCurrentLocation();
        // The car is created through the service rather than the UI, yet the cars screen lists it
        // when opened.
        service.createCar(11L, "2019", "ABC 123", "Red", 1).toBlocking().first();
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        assertEquals("Select a car", text(setup.getView(), R.id.car_details));
        click(setup.getView(), R.id.select_car);
        ToolbarContentActivity cars = follow(main, ToolbarContentActivity.class);
        waitUntil("the cars are listed", () -> shownTexts(cars.findViewById(R.id.content)).contains("Toyota Corolla"));
        tap(cars.findViewById(R.id.content), "Toyota Corolla");
        returnTo(main, cars);
        assertEquals("Toyota Corolla", text(setup.getView(), R.id.car_details));

        // Kept so the test can show that tapping the pickup marker opens no new dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        click(shown(main, MapFragment.class).getView(), R.id.set_pickup_location_view);
        // With a car selected, the app asks nothing about transmission and goes straight to the
        // ride setup screen.
        assertEquals("the car answers the transmission question", before, ShadowDialog.getLatestDialog());
        assertTrue(shown(main, NewSetupRideFragment.class).isResumed());
    }

    @Test
    public void setUpAndSubmitTheRide() {
        backend.addPromoCode("SAVE5", 5, false);
        MainActivity main = withDestination();
        long throttled = System.currentTimeMillis() + 4000;
        // Waits 4 s, past the 3 s throttle, so the driver query for the new destination has run
        // before the fare is read.
        waitUntil("the map's driver query (throttled to 3 s) has run for the destination", () -> System.currentTimeMillis() > throttled);
        View screen = confirm(main).getView();
        assertEquals(List.of(PICKUP, DESTINATION), List.of(text(screen, R.id.setup_ride_pickup), text(screen, R.id.setup_ride_destination)));
        // 2.38 km in 5 min: 2.50 + 3.57 + 1.50 + 1.00 booking; then XL: 4.00 + 5.24 + 2.25 + 1.50
        waitUntil("the fare is estimated", () -> "Fare Estimate $8.57".equals(text(screen, R.id.setup_ride_fare_estimate_label)
                + " " + text(screen, R.id.setup_ride_fare_estimate)));
        tap(screen, "XL");
        // Tapping the XL row switches the estimate to the XL sum, and that amount is what the
        // order later sends as fare_estimate.
        waitUntil("the XL fare is estimated", () -> "$12.99".equals(text(screen, R.id.setup_ride_fare_estimate)));
        click(screen, R.id.fare_info_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FareInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(screen, R.id.setup_ride_payment_cash);
        click(screen, R.id.setup_ride_fare_promo_code_input);
        // The code is typed in lower case while SAVE5 is the backend's code; the label keeps save5
        // and the order sends 5.0, so the match ignores case.
        type(dialog().getWindow().getDecorView(), R.id.dialog_text, "save5");
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the code is taken", () -> "save5".equals(text(screen, R.id.setup_ride_fare_promo_code_label)));
        type(screen, R.id.setup_ride_message_for_driver, "Gate 4");
        type(screen, R.id.setup_ride_department, "Sales");
        type(screen, R.id.setup_ride_unit_number, "12");
        click(screen, R.id.setup_ride_submit);

        waitUntil("the ride is ordered", () -> shown(main, SearchDriverFragment.class) != null && backend.lastOrderId(PHONE) != null);
        JsonObject order = backend.order(backend.lastOrderId(PHONE));
        // Cash gives payment_method_id 0, the promo value is the code's 5 as a decimal, and the
        // note, department and unit number go out as typed.
        assertEquals(List.of("new", "3", "12.99", "0", "5.0", "Gate 4", "Sales", "12", DESTINATION, "2"), List.of(order.get("state").getAsString(),
                order.get("order_type").getAsString(), order.get("fare_estimate").getAsString(),
                order.get("payment_method_id").getAsString(), order.get("promo_code_value").getAsString(),
                order.get("message_for_driver").getAsString(), order.get("department").getAsString(), order.get("unit_number").getAsString(),
                order.get("destination").getAsString(), order.get("transmission_type").getAsString()));
    }

    @Test
    public void submitChecksInOrder() {
        // A 20 percent surge: the $8.40 estimate below is a base of 7.00 times 1.2, and the surge
        // part the rider must confirm is 7.00 times 0.2, or 1.40.
        backend.surge(20);
        MainActivity main = homeAtCurrentLocation();
        NewSetupRideFragment ride = confirm(main);
        // Back from the confirm screen returns to the map with the pickup marker shown again.
        main.onBackPressed();
        idle();
        assertTrue("back returns to the map", shown(main, SetupLocationFragment.class).isResumed()
                && shown(main, MapFragment.class).getView().findViewById(R.id.set_pickup_location_view).getVisibility() == View.VISIBLE);
        ride = confirm(main);
        View screen = ride.getView();
        click(screen, R.id.setup_ride_submit);
        // The destination is checked first: without one, submit only shows a toast.
        assertEquals("Please enter a destination to continue", ShadowToast.getTextOfLatestToast());

        savedAddress(UserAddress.USER_ADDRESS_WORK_ID, "Work", "350 5th Ave", LAT - 0.01, LNG);
        click(screen, R.id.setup_ride_destination);
        tap(shown(main, SearchLocationFragment.class).getView(), "350 5th Ave");
        waitUntil("the fare has the surge", () -> "$8.40 (+20% surge)".equals(text(screen, R.id.setup_ride_fare_estimate)));
        waitUntil("no card is on file", () -> "Add Card".equals(text(screen, R.id.setup_ride_payment_card)));
        click(screen, R.id.setup_ride_submit);
        // Each surge call returns the prompt it answered, so each assertion shows the result of
        // the answer before it. Typing 1.4 is refused because it does not match 1.40; once 1.40 is
        // typed, the payment check follows.
        assertEquals("Surge pricing adds 1.40 to this ride. Type 1.40 to confirm.", surge("1.4"));
        assertEquals("The amount did not match. Type 1.40 to confirm.", surge("1.40"));
        // With no card on file, the last check stops the submit with a dialog, and no order exists
        // yet.
        assertEquals(List.of("No Payment Method", "Please add a card before ordering."), dialogTexts().subList(0, 2));
        assertNull("nothing was ordered", backend.lastOrderId(PHONE));

        // After the payment dialog is dismissed and cash chosen, the second submit asks for the
        // surge again before ordering.
        press(DialogInterface.BUTTON_NEGATIVE);
        click(screen, R.id.setup_ride_payment_cash);
        click(screen, R.id.setup_ride_submit);
        surge("1.40");
        waitUntil("the ride is ordered", () -> shown(main, SearchDriverFragment.class) != null && backend.lastOrderId(PHONE) != null);
        assertEquals("350 5th Ave", backend.order(backend.lastOrderId(PHONE)).get("destination").getAsString());
    }

    @Test
    public void cardOnFileAndFavouriteDriver() {
        signIn();
        backend.addPaymentMethod(PHONE, "Visa", "1111");
        // The favourite driver is stored through the service before the app starts, so the drivers
        // list holds exactly one entry.
        service.setDriverPref(-1, "MARIA2", 1).toBlocking().first();
        MainActivity main = withDestination();
        View screen = confirm(main).getView();
        waitUntil("the card is shown", () -> "Visa **** 1111".equals(text(screen, R.id.setup_ride_payment_card)));
        click(screen, R.id.setup_ride_favorite_driver);
        ToolbarContentActivity drivers = follow(main, ToolbarContentActivity.class);
        ListView list = drivers.findViewById(R.id.drivers_list);
        waitUntil("the favourite is listed", () -> list.getCount() == 1);
        assertEquals("Maria Lopez", shownTexts(list).get(0));
        // Choosing the row returns to the setup screen, with the driver's code as the button text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        returnTo(main, drivers);
        assertEquals("MARIA2", text(screen, R.id.setup_ride_favorite_driver));
        click(screen, R.id.setup_ride_submit);

        waitUntil("the ride is ordered", () -> shown(main, SearchDriverFragment.class) != null && backend.lastOrderId(PHONE) != null);
        JsonObject order = backend.order(backend.lastOrderId(PHONE));
        // Paying by card sends the card's method id and masked number, and the favourite goes into
        // the extras as driver_code.
        assertEquals(List.of("1", "**** 1111", "MARIA2"), List.of(order.get("payment_method_id").getAsString(),
                order.get("pm_masked_number").getAsString(), order.getAsJsonObject("extras").get("driver_code").getAsString()));
    }

    @Test
    public void promoCodeChecks() {
        signIn();
        backend.addTopUp(PHONE, 20);
        // Fetched so the app holds the topped-up balance before the confirm screen is built, and
        // the cash button is labelled as the wallet.
        service.fetchProfile().toBlocking().first();
        View screen = confirm(homeAtCurrentLocation()).getView();
        assertEquals("Wallet ($20.00)", text(screen, R.id.setup_ride_payment_cash));
        click(screen, R.id.setup_ride_fare_promo_code_input);
        // With the wallet in use, the promo input first asks whether to use a promo code at all.
        assertEquals("balance in use: asked first", "Use Promo Code?", dialogTexts().get(0));
        press(DialogInterface.BUTTON_POSITIVE);
        type(dialog().getWindow().getDecorView(), R.id.dialog_text, "BOGUS");
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the refusal shows", () -> dialogTexts().contains("This promo code is not valid"));
        // A refused code leaves the label empty.
        assertEquals("", text(screen, R.id.setup_ride_fare_promo_code_label));
    }

    /** The rider allows only the approximate location: the current location is still the pickup. */
    @Test
    public void pickupWithCoarseLocationOnly() {
        signIn();
        // Only the coarse permission is granted; fine location is not.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        gpsFix(LAT, LNG);
        MainActivity main = startApp();
        // The fix is given again after the app starts, so a location arrives both before and after
        // the map screen exists.
        gpsFix(LAT, LNG);
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        click(setup.getView(), R.id.current_location);
        waitUntil("the pickup is shown", () -> PICKUP.equals(row(setup, R.id.pickup_location_view)));
    }

    /** Cash chosen over the card on file stays chosen when the rider leaves the app and comes back. */
    @Test
    public void cashChosenOverCardStaysAfterLeavingTheApp() {
        signIn();
        backend.addPaymentMethod(PHONE, "Visa", "1111");
        MainActivity main = withDestination();
        View screen = confirm(main).getView();
        waitUntil("the card is shown", () -> "Visa **** 1111".equals(text(screen, R.id.setup_ride_payment_card)));
        click(screen, R.id.setup_ride_payment_cash);
        // Leaving and coming back makes the screen fetch the payment methods again, and the test
        // checks that this refetch keeps cash chosen instead of the card.
        leave(main);
        comeBack(main);
        // Two seconds give the refetch time to finish before submit, so any switch back to the
        // card would already have happened.
        long refetched = System.currentTimeMillis() + 2000;
        waitUntil("the screen has fetched the payment methods again", () -> System.currentTimeMillis() > refetched);
        click(screen, R.id.setup_ride_submit);

        waitUntil("the ride is ordered", () -> shown(main, SearchDriverFragment.class) != null && backend.lastOrderId(PHONE) != null);
        assertEquals("paid in cash", "0", backend.order(backend.lastOrderId(PHONE)).get("payment_method_id").getAsString());
    }

    /** Types the amount into the surge prompt and confirms; gives the text of the prompt it answered. */
    String surge(String amount) {
        // Read before answering, since confirming replaces this dialog with the next one.
        String asked = dialogTexts().get(1);
        type(dialog().getWindow().getDecorView(), R.id.dialog_text, amount);
        press(DialogInterface.BUTTON_POSITIVE);
        return asked;
    }

    /** Turns the picker to the value, as the rider's finger does. */
    static void pick(NumberPicker picker, int value) {
        // NumberPicker.setValue does not notify its value-change listener, so the old value is
        // kept and the listener is called by hand, as a scroll by the rider would call it.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }
}
