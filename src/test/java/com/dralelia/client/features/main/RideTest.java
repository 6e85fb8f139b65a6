package com.dralelia.client.features.main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.fragments.MapFragment;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.data.DataStore;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/** The way to the order screens of MainActivity that the Ride tests share. */
abstract class RideTest extends AppTestBase {

    /**
     * LAT and LNG are the point the backend and the GPS fix start from; PICKUP is the label the
     * app gives that point.
     */
    static final double LAT = TaxiBackend.DEFAULT_LAT, LNG = TaxiBackend.DEFAULT_LNG;
    /** The pickup and the destination as the app labels points the device's geocoder has no address for. */
    static final String PICKUP = "40.7580,-73.9855", DESTINATION = "40.7780,-73.9755";

    /** Signed in, the app started with the location allowed; the GPS fixes and the rider taps the location button. */
    MainActivity homeAtCurrentLocation() {
        // Signs in only when the backend has no account for PHONE, so a test that signed in and
        // seeded data first keeps that state.
        if (backend.accountId(PHONE) == null) {
            signIn();
        }
        // The fix is set before the start so the app has a location at launch.
        atLocation(LAT, LNG);
        MainActivity main = startApp();
        // It is given again once the activity exists, so the started screen receives a fix too.
        atLocation(LAT, LNG);
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        click(setup.getView(), R.id.current_location);
        // This waits for the label, not the fix: the row fills in only after the app has turned
        // the fix into a pickup.
        waitUntil("the pickup is shown", () -> PICKUP.equals(row(setup, R.id.pickup_location_view)));
        // An empty pin duration means the time to the pickup has not come back yet.
        waitUntil("the pin shows the time to the pickup", () -> !text(shown(main, MapFragment.class).getView(), R.id.pin_duration).isEmpty());
        return main;
    }

    /** Then the destination: "Choose on map" in the search, the map dragged there, "Use this location". */
    MainActivity withDestination() {
        MainActivity main = homeAtCurrentLocation();
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        MapFragment map = shown(main, MapFragment.class);
        click(setup.getView().findViewById(R.id.destination_location_view), R.id.location_search_icon);
        tap(shown(main, SearchLocationFragment.class).getView(), main.getString(R.string.s2_search_location_choose_pin));
        // With the pickup at 40.7580,-73.9855, this centres the map on 40.7780,-73.9755, which is
        // the DESTINATION label.
        drag(map, LAT + 0.02, LNG + 0.01);
        tap(map.getView(), "Use this location");
        waitUntil("the destination is shown", () -> DESTINATION.equals(row(setup, R.id.destination_location_view)));
        return main;
    }

    /** Taps the pin; without a car chosen, answers "No" to the manual-transmission question. */
    NewSetupRideFragment confirm(MainActivity main) {
        click(shown(main, MapFragment.class).getView(), R.id.set_pickup_location_view);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog close and the fragment change run before NewSetupRideFragment is looked
        // up.
        idle();
        return shown(main, NewSetupRideFragment.class);
    }

    /**
     * Cash chosen on the ride setup screen once the payment methods it fetched are in: it fetches them when it
     * resumes and again when its service connects, and each answer (no card here: "Add Card") chooses the card
     * row again, so cash is tapped until it stays chosen (its row checked) for 30 steps of the app.
     */
    void payInCash(View ride) {
        TextView cash = ride.findViewById(R.id.setup_ride_payment_cash);
        waitUntil("the payment methods are in", () -> "Add Card".equals(text(ride, R.id.setup_ride_payment_card)));
        // This is an array because the lambda can only capture effectively final locals. It counts
        // the checks in a row that found cash chosen.
        int[] chosenFor = {0};
        waitUntil("cash stays chosen", () -> {
            // Index 2 of the relative drawables is the end one, the check mark; null means the row
            // is not chosen.
            if (TextViewCompat.getCompoundDrawablesRelative(cash)[2] == null) {
                cash.performClick();
                // The count restarts whenever a late answer took the choice away, so the 30 steps
                // run in a row.
                chosenFor[0] = 0;
            }
            // This is true on the 31st check in a row with cash still chosen.
            return ++chosenFor[0] > 30;
        });
    }

    /** The user's finger drags the map until its centre is over the point. */
    void drag(MapFragment map, double lat, double lng) {
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentByTag(MapFragment.TAG_SUPPORT_MAP_FRAGMENT))
                .getMapAsync(googleMap -> googleMap.drag(new LatLng(lat, lng)));
        // The map callback and the camera move run on the main looper; idling lets them finish.
        idle();
    }

    /** A place the device keeps among the rider's saved addresses (id 2 is the Work slot). */
    static void savedAddress(long id, String name, String address, double lat, double lng) {
        UserAddress saved = new UserAddress();
        saved.setId(id);
        saved.setName(name);
        saved.setAddress(address);
        saved.setLat(lat);
        saved.setLng(lng);
        // The current user's id ties the address to the signed-in rider.
        saved.setUserId(User.CURRENT_USER_ID);
        // The app scope gives the same DataStore the app reads its saved addresses from.
        Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).addUserAddress(saved);
    }

    /** The address a row of the home screen (pickup, destination) shows. */
    static String row(SetupLocationFragment setup, int row) {
        return text(setup.getView().findViewById(row), R.id.location_name);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the dialog on top. */
    List<String> dialogTexts() {
        return shownTexts(dialog().getWindow().getDecorView());
    }
}
