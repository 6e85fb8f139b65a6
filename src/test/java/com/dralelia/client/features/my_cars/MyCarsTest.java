/*
 * Drives the rider's car list, opened from the main screen's car choice, and checks both what it
 * shows and the "cars" array the backend keeps for the signed-in phone. The helpers share one
 * opened screen and need an order: openMyCars first, then addCar so that the form and its spinners
 * exist, then choose and type to fill it, then a tap on add_car to send it (submitRefusal when a
 * toast is expected). Cars are deleted by a left swipe on their row, and a deleted car that was
 * chosen for the ride is no longer chosen on the main screen.
 */
package com.dralelia.client.features.my_cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rider's cars, reached from the pickup screen's car choice. */
public class MyCarsTest extends AppTestBase {

    /**
     * Taps select_car in the main screen's front content, takes the activity that tap started, and
     * lets it run until idle so its list has loaded before the caller reads it.
     */
    private ToolbarContentActivity openMyCars(MainActivity main) {
        click(main.findViewById(R.id.content_main_front), R.id.select_car);
        ToolbarContentActivity screen = follow(main, ToolbarContentActivity.class);
        idle();
        return screen;
    }

    /**
     * Reads the car_model text of each row the RecyclerView has laid out as a child, in list
     * order, for example "Toyota Camry".
     */
    private List<String> cars(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.myCarsRecyclerView);
        List<String> shown = new ArrayList<>();
        // Visibility is checked on every pass, so a list that is hidden (while noCars shows) gives
        // an empty result even if it still holds old children.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.car_model)).getText().toString());
        }
        return shown;
    }

    /**
     * The add menu item opens the form, but the form's spinners fill only after their data loads.
     */
    private void addCar(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        // The null check covers the time before the form is inflated; a count above one means the
        // colours are in, so position 1 exists for choose.
        waitUntil("the makes and colours load", () -> screen.findViewById(R.id.car_color) != null
                && ((Spinner) screen.findViewById(R.id.car_color)).getCount() > 1);
    }

    private void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Running until idle lets the spinner's selection listener act before the next step, which
        // matters for anotherMakeAsksForItsModel, where a new make clears the model.
        idle();
    }

    private String submitRefusal(Activity screen) {
        click(screen.findViewById(R.id.content), R.id.add_car);
        // Gives the text of the latest toast, which here is the form's reason for not sending the
        // car.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAddedCarIsListed() {
        signIn();
        ToolbarContentActivity screen = openMyCars(startApp());
        waitUntil("no cars yet", () -> screen.findViewById(R.id.noCars).getVisibility() == View.VISIBLE);

        addCar(screen);
        // Position 1 of each spinner gives, per the asserts below and on the server, make
        // "Toyota", model "Camry" and colour "White".
        choose(screen, R.id.car_make, 1);
        choose(screen, R.id.car_model, 1);
        choose(screen, R.id.car_color, 1);
        assertEquals("Toyota", ((TextView) screen.findViewById(R.id.car_make_label)).getText().toString());
        assertEquals("Camry", ((TextView) screen.findViewById(R.id.car_model_label)).getText().toString());
        type(screen.findViewById(R.id.content), R.id.car_manufacturing_year, "2018");
        type(screen.findViewById(R.id.content), R.id.car_plate, "NYC 2001");
        click(screen.findViewById(R.id.content), R.id.add_car);

        // The year typed as "2018" reaches the server as the number 2018; plate and colour arrive
        // as strings.
        waitUntil("the car is listed", () -> cars(screen).size() == 1);
        assertEquals(List.of("Toyota Camry"), cars(screen));
        JsonObject car = backend.user(PHONE).getAsJsonArray("cars").get(0).getAsJsonObject();
        assertEquals("NYC 2001", car.get("car_plate").getAsString());
        assertEquals("White", car.get("car_color").getAsString());
        assertEquals(2018, car.get("car_year").getAsInt());
    }

    /** The form asks for what is missing, in order: make and model, colour, year, plate. */
    @Test
    public void theFormAsksForWhatIsMissing() {
        signIn();
        ToolbarContentActivity screen = openMyCars(startApp());
        addCar(screen);
        assertEquals("Please select the car make and model to continue", submitRefusal(screen));
        choose(screen, R.id.car_make, 2);
        choose(screen, R.id.car_model, 2);
        assertEquals("Please select the car color to continue", submitRefusal(screen));
        choose(screen, R.id.car_color, 3);
        assertEquals("Please insert car manufacturing year to continue", submitRefusal(screen));
        type(screen.findViewById(R.id.content), R.id.car_manufacturing_year, "2015");
        assertEquals("Please insert car plate to continue", submitRefusal(screen));
        // The plate is still empty, so even the last submit is refused and nothing reaches the
        // server.
        assertEquals(0, backend.user(PHONE).getAsJsonArray("cars").size());
    }

    /** Another make drops the model chosen for the one before: the form asks for the model again. */
    @Test
    public void anotherMakeAsksForItsModel() {
        signIn();
        ToolbarContentActivity screen = openMyCars(startApp());
        addCar(screen);
        choose(screen, R.id.car_make, 1);
        choose(screen, R.id.car_model, 1);
        // Make 2 replaces make 1 after model 1 was chosen; every other field is then filled, so
        // the only refusal left is the one for make and model.
        choose(screen, R.id.car_make, 2);
        choose(screen, R.id.car_color, 1);
        type(screen.findViewById(R.id.content), R.id.car_manufacturing_year, "2018");
        type(screen.findViewById(R.id.content), R.id.car_plate, "NYC 2001");
        assertEquals("Please select the car make and model to continue", submitRefusal(screen));
        assertEquals(0, backend.user(PHONE).getAsJsonArray("cars").size());
    }

    /** A deleted car that was chosen for the ride is chosen no more (ids past 127, as a real backend's). */
    @Test
    public void aSwipedCarIsDeleted() {
        signIn();
        backend.idsFrom(1000);
        // Both cars are created through the service, and toBlocking().first() waits for each
        // answer, so both exist before the app starts and lists them.
        service.createCar(10L, "2018", "NYC 2001", "White", 2).toBlocking().first();
        service.createCar(14L, "2020", "NYC 2002", "Blue", 2).toBlocking().first();
        MainActivity main = startApp();
        ToolbarContentActivity picker = openMyCars(main);
        waitUntil("the cars are listed", () -> cars(picker).size() == 2);
        // Tapping the Camry row chooses it for the ride and closes the picker.
        tap(picker.findViewById(R.id.content), "Toyota Camry");
        returnTo(main, picker);
        ToolbarContentActivity screen = openMyCars(main);
        waitUntil("the cars are listed", () -> cars(screen).size() == 2);
        assertEquals(List.of("Toyota Camry", "Ford Fusion"), cars(screen));

        // Row 0 is the Toyota Camry, the car chosen for the ride, since the list shows the cars in
        // the order they were created.
        swipeLeft(screen.findViewById(R.id.myCarsRecyclerView), 0);
        waitUntil("the swiped car goes", () -> cars(screen).size() == 1);
        assertEquals(List.of("Ford Fusion"), cars(screen));
        waitUntil("the server deletes it", () -> backend.user(PHONE).getAsJsonArray("cars").size() == 1);
        // The car left on the server has plate "NYC 2002", the Ford Fusion, so the swipe deleted
        // the row it was made on.
        assertEquals("NYC 2002", backend.user(PHONE).getAsJsonArray("cars").get(0).getAsJsonObject().get("car_plate").getAsString());
        screen.onBackPressed();
        returnTo(main, screen);
        // Back on the main screen, car_details falls back to "Select a car" because the chosen car
        // is gone.
        waitUntil("the car is no longer chosen", () -> "Select a car".equals(((TextView) main.findViewById(R.id.car_details)).getText().toString()));
    }
}
