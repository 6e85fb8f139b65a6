/*
 * Exercises the drivers screen opened from the drawer: adding a favourite by code, removing a
 * favourite, unblocking a blocked driver, the last-ride line, and the select mode that hands a
 * code back. openDrivers signs in, adds the driver Tom with code TOM7 to the backend and keeps his
 * id in tom before opening the screen. Preferences not set by typing a code go through
 * service.setDriverPref, blocking on first() so the backend holds them before the list loads. Rows
 * are read from the list's child views, so tests wait on the child count before reading one.
 */
package com.dralelia.client.features.drivers;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;

import taxibackend.TaxiBackend;

/** The rider's favourite and blocked drivers. */
public class DriversTest extends AppTestBase {

    /**
     * Backend id of Tom, set by openDrivers or directly by the select-mode test, and passed to
     * setDriverPref.
     */
    private long tom;

    private ToolbarContentActivity openDrivers() {
        signIn();
        tom = backend.addDriver("Tom", "Hill", "+12125550177", "TOM7", 1, TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        return fromDrawer(startApp(), R.id.nav_drivers);
    }

    private ListView list(Activity screen) {
        return screen.findViewById(R.id.drivers_list);
    }

    private String row(Activity screen, int i) {
        // The referral view holds the driver's full name, as the checks against "Tom Hill" show.
        return ((TextView) list(screen).getChildAt(i).findViewById(R.id.referral)).getText().toString();
    }

    private void addByCode(Activity screen, String code) {
        click(screen.findViewById(android.R.id.content), R.id.add_favorite_driver);
        ((EditText) dialog().findViewById(R.id.dialog_text)).setText(code);
        press(BUTTON_POSITIVE);
        // Ends on any toast, so it relies on none having been shown earlier in the test; callers
        // then check which text it was.
        waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
    }

    /**
     * Taps the row's action button, checks the confirmation text against the given string resource
     * and confirms. It then expects the list to empty and the no_drivers notice to show, so it
     * fits only a list holding that one row.
     */
    private void confirmRowAction(Activity screen, int i, int message) {
        list(screen).getChildAt(i).findViewById(R.id.action).performClick();
        assertEquals(app.getString(message), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(BUTTON_POSITIVE);
        waitUntil("the list empties", () -> list(screen).getChildCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_drivers).getVisibility());
    }

    @Test
    public void addAFavouriteByCodeThenUnfavourite() {
        ToolbarContentActivity screen = openDrivers();
        waitUntil("no favourites yet", () -> screen.findViewById(R.id.no_drivers).getVisibility() == View.VISIBLE);

        // Typed in lower case against the registered TOM7, so the code match ignores case.
        addByCode(screen, "tom7");
        assertEquals(app.getString(R.string.add_favorite_driver_success), ShadowToast.getTextOfLatestToast());
        waitUntil("the favourite is listed", () -> list(screen).getChildCount() == 1);
        assertEquals("Tom Hill", row(screen, 0));

        confirmRowAction(screen, 0, R.string.unfavorite_driver_confirmation);
    }

    @Test
    public void anInvalidCodeIsRefused() {
        ToolbarContentActivity screen = openDrivers();
        addByCode(screen, "NOBODY");
        assertEquals(app.getString(R.string.add_favorite_driver_invalid_code), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(screen).getChildCount());
    }

    @Test
    public void theBlockedTabListsBlockedDriversToUnblock() {
        ToolbarContentActivity screen = openDrivers();
        // Sets Tom's preference through the service and waits for it, so the blocked tab selected
        // next has him to list.
        service.setDriverPref(tom, "", 2).toBlocking().first();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        waitUntil("the blocked driver is listed", () -> list(screen).getChildCount() == 1);
        assertEquals("Tom Hill", row(screen, 0));

        confirmRowAction(screen, 0, R.string.unblock_driver_confirmation);
    }

    /** A favourite who has just driven the rider shows that ride's day. */
    @Test
    public void aFavouriteShowsTheirLastRideWithTheRider() {
        signIn();
        MainActivity main = startApp();
        finishedRide();
        follow(main, ToolbarContentActivity.class); // the ride's receipt
        // Here the driver is named by the referral code JOHN1 instead of by id.
        service.setDriverPref(-1, "JOHN1", 1).toBlocking().first();
        ToolbarContentActivity screen = fromDrawer(main, R.id.nav_drivers);
        waitUntil("the favourite is listed", () -> list(screen).getChildCount() == 1);
        String lastRide = ((TextView) list(screen).getChildAt(0).findViewById(R.id.last_drive)).getText().toString();
        // The ride just finished, so the line starts with today's short date in the default
        // locale; lastRide is the failure message.
        assertTrue(lastRide, lastRide.startsWith("Last ride: " + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()) + ","));
    }

    /** Ride set-up opens the screen to pick a favourite: a tap gives back the driver's code. */
    @Test
    public void selectModeReturnsTheFavouritesCode() {
        signIn();
        tom = backend.addDriver("Tom", "Hill", "+12125550177", "TOM7", 1, TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        service.setDriverPref(tom, "", 1).toBlocking().first();
        Bundle args = new Bundle();
        // Puts the fragment in select mode, which hides the tabs as checked below.
        args.putBoolean("arg_select_favorite_driver", true);
        ToolbarContentActivity screen = launch(ToolbarContentActivity.class, ToolbarContentActivity.newIntent(app, args, DriversFragment.class));
        waitUntil("the favourite is listed", () -> list(screen).getChildCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility());

        // Tapping the first row sets the result to that driver's code and finishes the screen.
        list(screen).performItemClick(list(screen).getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("TOM7", result.getStringExtra(DriversFragment.ARG_REFERRAL_CODE));
        assertEquals(true, screen.isFinishing());
    }
}
