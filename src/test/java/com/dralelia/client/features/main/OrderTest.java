package com.dralelia.client.features.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.data.DataStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/**
 * What the Order*Test classes share: the signed-in rider on MainActivity, started from the
 * launcher, and a ride set up and placed through the screens as the rider does it (RideTest's
 * way there). Not a test.
 */
public abstract class OrderTest extends RideTest {

    /** The main screen of the test's rider. */
    protected MainActivity main;

    protected OrderContext context() {
        return Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class);
    }

    /** The rider signs in, opens the app from the launcher and is on the map at LAT/LNG. */
    protected MainActivity openMain() {
        // Kept in the field, since the helpers and the subclasses work on main.
        return main = homeAtCurrentLocation();
    }

    /** The same, the device at another place. */
    protected MainActivity openMain(double lat, double lng) {
        signIn();
        atLocation(lat, lng);
        main = startApp();
        atLocation(lat, lng);
        return main;
    }

    /** Pickup and destination chosen on the map and the pin tapped: the ride setup screen's view. */
    protected View setUpRide() {
        // withDestination() gives back the activity, which replaces main.
        main = withDestination();
        return confirm(main).getView();
    }

    /** The ride set up, paid in cash and submitted; its id once the driver search shows. */
    protected long placeOrder() {
        View setup = setUpRide();
        payInCash(setup);
        click(setup, R.id.setup_ride_submit);
        // Both checks: the search screen shows and the backend's newest order is the one the app
        // holds, so the id returned is the app's order.
        waitUntil("the driver search shows", () -> shown(main, SearchDriverFragment.class) != null
                && backend.lastOrderId(PHONE).equals(context().getOrder().getId()));
        return backend.lastOrderId(PHONE);
    }

    /** A placed order that the nearest driver (John Miller, a white Toyota Camry) accepted. */
    protected long acceptedOrder() {
        long id = placeOrder();
        backend.driverAccepts(id);
        waitUntil("the active ride shows", () -> shown(main, ActiveOrderFragment.class) != null);
        // Lets the active ride panel fill its views.
        idle();
        return id;
    }

    /** A Kindred call made from the rider's other device (same account), e.g. to add a card. */
    protected void otherDevice(String path, String payload) {
        // The app's stored token makes the call act as the same account from elsewhere.
        device(Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).getUser().getToken(), path, payload);
    }

    /** The session token an account gets signing in on its own device. */
    protected String signInOnDevice(String phone, String password) {
        // In a form body a raw "+" decodes as a space, so the phone's "+" is sent as %2B; the
        // answer's "data" field is the session token.
        return post("legacy/api/client-login.php", "", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "email=" + phone.replace("+", "%2B") + "&password=" + password)).get("data").getAsString();
    }

    /** A Kindred call from the device signed in with the token; gives the answer's payload. */
    protected JsonElement device(String token, String path, String payload) {
        // The call's payload is wrapped as {"payload": ...}, and only the answer's "payload" field
        // is returned.
        return post(path, token, RequestBody.create(MediaType.parse("application/json"), "{\"payload\":" + payload + "}")).get("payload");
    }

    private JsonObject post(String path, String token, RequestBody body) {
        // The sign-in call passes an empty token.
        Request request = new Request.Builder().url("http://127.0.0.1:" + TaxiBackend.PORT + "/" + path)
                .header("X-AUTH-TOKEN", token).post(body).build();
        // try-with-resources closes the response and its body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx answer fails the test, naming the path and the code.
            assertTrue(path + " failed: " + response.code(), response.isSuccessful());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // Wrapped so the helpers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** The dialog fragment shown under the tag, failing if there is none. */
    protected DialogFragment dialog(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        return (DialogFragment) fragment;
    }

    protected void press(DialogFragment dialog, int which) {
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(which).performClick();
        // Lets the button's effects run before the caller checks them.
        idle();
    }

    protected String string(int id, Object... args) {
        // The arguments fill the string's format placeholders, as the app does.
        return app.getString(id, args);
    }
}
