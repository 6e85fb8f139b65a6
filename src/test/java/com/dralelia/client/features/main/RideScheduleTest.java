/*
 * Tests ride scheduling from the map. It covers the no-destination check, the form's pickup date
 * window and half-hour minimum, and changing the destination through address search. It also
 * covers submitting and the failure path when the service is down. The next-ride banner must show
 * the soonest scheduled ride and open the orders list. Times the app shows are compared by
 * formatting through the DateFormat bound as date_time_format_short in the application scope, so
 * expected strings follow that format rather than a fixed pattern.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dralelia.api.model.UserAddress;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.orders.OrdersHostFragment;
import com.dralelia.client.model.order.OrderContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import toothpick.Toothpick;

/** Scheduling a ride, its date window and checks, and the next-ride banner. */
public class RideScheduleTest extends RideTest {

    /**
     * One minute in milliseconds, the unit of the date picker's limits and of the times compared
     * here.
     */
    static final long MINUTE = 60_000;

    @Test
    public void scheduleARide() {
        MainActivity main = withDestination();
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        click(setup.getView(), R.id.schedule_drive);
        ToolbarContentActivity schedule = follow(main, ToolbarContentActivity.class);
        View form = schedule.findViewById(R.id.content);
        waitUntil("the form has the ride", () -> shownTexts(form).contains("Standard"));
        // The form lists the date and time first, then, at positions 2 to 4, the pickup, the
        // destination and the car type.
        assertEquals(List.of(PICKUP, DESTINATION, "Standard"), shownTexts(form).subList(2, 5));
        // The destination changed through the address search.
        click(form, R.id.schedule_ride_destination);
        View search = shown(schedule, SearchLocationFragment.class).getView();
        type(search, R.id.location_name_edit, "empire");
        waitUntil("the place is listed", () -> shownTexts(search).contains("Empire State Building"));
        tap(search, "Empire State Building");
        String place = "Empire State Building, 350 5th Ave, New York, NY 10118";
        waitUntil("the form has the place", () -> shownTexts(form).subList(2, 5).equals(List.of(PICKUP, place, "Standard")));
        click(form, R.id.schedule_ride);
        returnTo(main, schedule);

        View ride = shown(main, NewSetupRideFragment.class).getView();
        assertEquals("Schedule Ride", text(ride, R.id.setup_ride_submit));
        payInCash(ride);
        click(ride, R.id.setup_ride_submit);
        waitUntil("the ride is scheduled", () -> dialogTexts().contains("Your ride has been scheduled."));
        // The backend stores scheduled_for_date in seconds, so it is multiplied by 1000 before
        // formatting.
        String when = format(backend.order(backend.lastOrderId(PHONE)).get("scheduled_for_date").getAsLong() * 1000);
        // Joined with a comma, the form's first two texts, the chosen date and time, must equal
        // the stored time in the app's format.
        assertEquals("scheduled for the form's time", shownTexts(form).get(0) + ", " + shownTexts(form).get(1), when);
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the banner shows the ride", () -> ("Next ride: " + when + " to " + place).equals(text(setup.getView(), R.id.next_scheduled_ride_details)));

        // After the scheduled ride is placed, the setup screen goes back to ordering a ride for
        // now.
        assertEquals("a ride ordered next is for now", "Request Ride", text(confirm(main).getView(), R.id.setup_ride_submit));
    }

    @Test
    public void scheduleChecks() {
        MainActivity main = homeAtCurrentLocation();
        SetupLocationFragment setup = shown(main, SetupLocationFragment.class);
        click(setup.getView(), R.id.schedule_drive);
        assertEquals(List.of("No Destination", "Please enter a destination to schedule a ride."), dialogTexts().subList(0, 2));
        // Without a destination, no schedule screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        press(DialogInterface.BUTTON_POSITIVE);

        savedAddress(UserAddress.USER_ADDRESS_WORK_ID, "Work", "350 5th Ave", LAT - 0.01, LNG);
        click(setup.getView().findViewById(R.id.destination_location_view), R.id.location_search_icon);
        tap(shown(main, SearchLocationFragment.class).getView(), "350 5th Ave");
        click(setup.getView(), R.id.schedule_drive);
        ToolbarContentActivity schedule = follow(main, ToolbarContentActivity.class);
        View form = schedule.findViewById(R.id.content);
        click(form, R.id.schedule_ride_pickup_date);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        long now = System.currentTimeMillis();
        // The earliest date is now plus 30 minutes rounded down to a multiple of 5 minutes. At
        // 10:03 that is 10:33, rounded to 10:30. Rounding loses less than 5 minutes, so the date
        // is more than 25 minutes ahead, and the 24-minute bound leaves a minute for the test's
        // own running.
        assertTrue("from now, down to 5 minutes, plus half an hour", picker.getMinDate() % (5 * MINUTE) == 0
                && picker.getMinDate() > now + 24 * MINUTE && picker.getMinDate() <= now + 30 * MINUTE);
        // The window spans exactly 72 hours from the earliest date.
        assertEquals("for 72 hours", 72 * 60 * MINUTE, picker.getMaxDate() - picker.getMinDate());
        ShadowDialog.getLatestDialog().dismiss();

        click(form, R.id.schedule_ride);
        returnTo(main, schedule);
        View ride = shown(main, NewSetupRideFragment.class).getView();
        payInCash(ride);
        // With the service down, the submit fails: the app shows Request Failed and returns to the
        // map, and the backend holds no order.
        backend.serviceDown(true);
        click(ride, R.id.setup_ride_submit);
        waitUntil("the failure shows", () -> dialogTexts().contains("Request Failed"));
        assertTrue("back on the map", shown(main, SetupLocationFragment.class).isResumed());
        assertNull(backend.lastOrderId(PHONE));
    }

    /** The form's address search ignores an empty saved-address row; a pickup time under half an hour away is moved up to it. */
    @Test
    public void scheduleFormTakesNoEmptyAddressOrEarlyTime() {
        MainActivity main = withDestination();
        click(shown(main, SetupLocationFragment.class).getView(), R.id.schedule_drive);
        ToolbarContentActivity schedule = follow(main, ToolbarContentActivity.class);
        View form = schedule.findViewById(R.id.content);
        click(form, R.id.schedule_ride_destination);
        SearchLocationFragment search = shown(schedule, SearchLocationFragment.class);
        waitUntil("the saved addresses are listed", () -> shownTexts(search.getView()).contains("Add Home address"));
        // The Home row has no address yet, so tapping it leaves the search open and the form's
        // destination unchanged.
        tap(search.getView(), "Add Home address");
        assertTrue("the search stays open", search.isResumed());
        assertEquals(DESTINATION, text(form, R.id.schedule_ride_destination));

        // Taken before the picker is used, so it is never later than the app's own now plus half
        // an hour when the app moves the time up.
        long earliest = System.currentTimeMillis() + 30 * MINUTE;
        Calendar now = Calendar.getInstance();
        click(form, R.id.schedule_ride_pickup_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker holds only hours and minutes, so the chosen time is the current minute
        // without its seconds, a little before now and well inside the half-hour limit.
        picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Date pickup = Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class).getScheduleRideDate();
        assertTrue("picked now, scheduled for " + pickup, pickup.getTime() >= earliest);
    }

    @Test
    public void nextRideBannerShowsTheSoonest() {
        signIn();
        long later = System.currentTimeMillis() + 300 * MINUTE, sooner = System.currentTimeMillis() + 120 * MINUTE;
        // The later ride is ordered first, so seeing the sooner one in the banner shows it picks
        // by time, not by the order in which rides were created.
        orderRide(new Date(later));
        orderRide(new Date(sooner));
        atLocation(LAT, LNG);
        MainActivity main = startApp();
        TextView banner = shown(main, SetupLocationFragment.class).getView().findViewById(R.id.next_scheduled_ride_details);
        waitUntil("the banner shows", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Next ride: " + format(sooner) + " to Central Park", banner.getText().toString());
        banner.performClick();
        assertTrue(follow(main, ToolbarContentActivity.class).getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof OrdersHostFragment);
    }

    /** A time as the app shows dates with times. */
    static String format(long millis) {
        // The format is looked up by its name in the application scope on each call, so the
        // expected text uses the same pattern the app's screens are given.
        return Toothpick.openScope(TaxiApplication.class).getInstance(DateFormat.class, "date_time_format_short").format(millis);
    }
}
