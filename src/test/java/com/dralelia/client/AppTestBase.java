package com.dralelia.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralelia.api.model.User;
import com.dralelia.client.service.TaxiClientService;
import com.dralelia.data.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import taxibackend.TaxiBackend;
import timber.log.Timber;
import toothpick.Toothpick;

/**
 * Runs the app as it runs on a device, against the backend stand-in: the backend is started once
 * and emptied before each test, the app's TaxiClientService is the one its screens bind, and the
 * app's own screens are launched and driven. Robolectric doesn't start services on bindService,
 * so the service is created here and handed to every bind, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static TaxiBackend backend;
    protected Application app;
    protected TaxiClientService service;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackendAndService() {
        if (backend == null) {
            backend = TaxiBackend.start(TaxiBackend.PORT);
        }
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).deleteAll();
        service = Robolectric.setupService(TaxiClientService.class);
        Intent intent = new Intent(app, TaxiClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TaxiClientService.class), service.onBind(intent));
    }

    @After
    public void stopApp() throws Exception {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        service.onDestroy();
        Toothpick.reset();
        Timber.uprootAll();
        // FileProvider keeps the folders it serves in a static cache, while each test gets new ones.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
    }

    protected static final String PHONE = "+12025550143";
    protected static final String PASSWORD = "secret-123";

    /**
     * A rider who registered before, signed in through the app's own service as the login screen
     * does; the service then runs the session (stored user, WebSocket).
     */
    protected User signIn() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        User user = service.login(PHONE, PASSWORD, "Robolectric", "Robolectric", "15", "1.0.7").toBlocking().first();
        idle();
        return user;
    }

    /** Grants the location permission and puts the device at the point, as its GPS would. */
    protected void atLocation(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gpsFix(lat, lng);
    }

    /** The device's GPS fixes at the point (no permission granted with it). */
    protected void gpsFix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** Starts a screen of the app as the system would, and lets it settle. */
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    /** Starts the screen that the given one asked for, failing if it asked for another. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " started " + next + ", not " + expected.getSimpleName());
        }
        return launch(expected, next);
    }

    /**
     * The user is back on `to` after `from` (which `to` started) finished: `to` gets its result if it
     * asked for one, and comes to the front again (paused and resumed, as under the other screen).
     */
    protected void returnTo(Activity to, Activity from) {
        if (!from.isFinishing()) {
            fail(from.getClass().getSimpleName() + " has not finished");
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        for (ActivityController<?> controller : started) {
            if (controller.get() == to) {
                controller.pause();
                if (asked != null) {
                    shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
                }
                controller.resume();
            }
        }
        idle();
    }

    /** The user leaves the app from the screen (home button): it pauses and stops. */
    protected void leave(Activity screen) {
        controllerOf(screen).pause().stop();
        idle();
    }

    /** The user comes back to the screen left with leave(): it restarts and resumes. */
    protected void comeBack(Activity screen) {
        controllerOf(screen).restart().resume();
        idle();
    }

    private ActivityController<?> controllerOf(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError(screen + " was not started by launch()");
    }

    /** The app from its launcher, as a signed-in user opens it: the splash hands on to the main screen. */
    protected com.dralelia.client.features.main.MainActivity startApp() {
        Activity splash = launch(com.dralelia.client.features.splash.SplashActivity.class);
        waitUntil("the launcher moves on", splash::isFinishing);
        return follow(splash, com.dralelia.client.features.main.MainActivity.class);
    }

    /** Taps the drawer item of the main screen and starts the screen it asks for. */
    protected com.dralelia.client.features.main.ToolbarContentActivity fromDrawer(Activity main, int item) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        com.dralelia.client.features.main.ToolbarContentActivity screen = follow(main, com.dralelia.client.features.main.ToolbarContentActivity.class);
        idle();
        return screen;
    }

    /** The dialog the app shows on top (an androidx AlertDialog), failing if none is showing. */
    protected androidx.appcompat.app.AlertDialog dialog() {
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!(shown instanceof androidx.appcompat.app.AlertDialog) || !shown.isShowing()) {
            fail("no dialog is showing");
        }
        return (androidx.appcompat.app.AlertDialog) shown;
    }

    /** The message of the latest plain alert (not an error dialog) if it shows, else null. */
    protected String alertMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
        return message != null ? message.getText().toString() : null;
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE …) of the dialog on top. */
    protected void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * A Standard ride from Times Square to Central Park that the signed-in rider orders through
     * the app's order flow (as the setup screens leave it), now or, with a date, scheduled for
     * then; gives its id once the backend has it.
     */
    protected long orderRide(java.util.Date scheduledFor) {
        toothpick.Scope scope = Toothpick.openScope(TaxiApplication.class);
        com.dralelia.client.model.order.OrderStateViewModel flow = scope.getInstance(com.dralelia.client.model.order.OrderStateViewModel.class);
        waitUntil("the app is connected", () -> scope.getInstance(com.dralelia.client.model.connectivity.ConnectivityStateViewModel.class).getState()
                == com.dralelia.api.KindredWebSocketApiClient.State.CONNECTED);
        Long before = backend.lastOrderId(PHONE);
        flow.submitEvent(com.dralelia.client.model.order.OrderEvent.setupOrder);
        flow.setPickup(address("Times Square", TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG));
        flow.setDestination(address("Central Park", TaxiBackend.DEFAULT_LAT + 0.02, TaxiBackend.DEFAULT_LNG + 0.01));
        com.dralelia.api.model.RideType standard = new com.dralelia.api.model.RideType();
        standard.setId(1L);
        standard.setName("Standard");
        flow.setRideType(standard);
        if (scheduledFor != null) {
            flow.setScheduleRideDate(scheduledFor);
            flow.submitEvent(com.dralelia.client.model.order.OrderEvent.confirmScheduledOrder);
        }
        flow.submitEvent(com.dralelia.client.model.order.OrderEvent.placeOrder);
        waitUntil("the backend has the order", () -> !java.util.Objects.equals(backend.lastOrderId(PHONE), before));
        return backend.lastOrderId(PHONE);
    }

    /** A ride ordered now that a driver takes, picks the rider up for and drops off; its id once the app has it finished. */
    protected long finishedRide() {
        com.dralelia.client.model.order.OrderContext context = Toothpick.openScope(TaxiApplication.class)
                .getInstance(com.dralelia.client.model.order.OrderContext.class);
        long id = orderRide(null);
        waitUntil("the app waits for a driver", () -> context.getOrderState() == com.dralelia.client.model.order.OrderState.waitForDrivers);
        backend.driverAccepts(id);
        backend.pickedUp(id);
        backend.dropOff(id);
        waitUntil("the app has the ride finished", () -> context.getOrderState() == com.dralelia.client.model.order.OrderState.orderFinished);
        return id;
    }

    protected static android.location.Address address(String line, double lat, double lng) {
        android.location.Address address = new android.location.Address(java.util.Locale.US);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /** The texts the views under root show (visible TextViews, in layout order). */
    protected List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the shown text under root, as a finger on it would: its nearest clickable view takes the tap. */
    protected void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            fail("\"" + text + "\" is not shown; shown: " + shownTexts(root));
        }
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    private View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A Parse push as the device receives it (its JSON in the extra "com.parse.Data"): the app's
     * PushBroadcastReceiver gets it, and the TaxiClientNotificationService it starts handles it.
     */
    protected void parsePush(String json) {
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", json));
        idle();
        Intent started;
        // Bound services are listed too (TaxiClientService).
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(com.dralelia.client.service.TaxiClientNotificationService.class.getName())) {
                Robolectric.buildIntentService(com.dralelia.client.service.TaxiClientNotificationService.class, started).create().handleIntent().destroy();
                idle();
            }
        }
    }

    /** Swipes the shown row of the list to the left, as a finger across the screen does. */
    protected void swipeLeft(androidx.recyclerview.widget.RecyclerView list, int row) {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        float from = list.getWidth() - 1;
        long start = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 20 * i, android.view.MotionEvent.ACTION_MOVE, from - from * i / 10, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 220, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    /** Runs the main looper while the app's background calls to the backend complete. */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            step();
        }
    }

    /** Runs the app until the condition holds; until then it may also fail, as what it reads may not be shown yet. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Throwable notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError | RuntimeException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what, notYet);
            }
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The fragment of the given class that the screen shows, or null. */
    protected <F extends Fragment> F shown(FragmentActivity screen, Class<F> type) {
        return shown(screen.getSupportFragmentManager(), type);
    }

    /** The same, looking into the screens' own screens too (tabs, dialogs). */
    private <F extends Fragment> F shown(androidx.fragment.app.FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            F child = fragment.isAdded() ? shown(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Every text the view shows (its visible TextViews, buttons included), one a line. */
    protected static String text(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
