package com.dralelia.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralelia.client.service.TaxiClientService;
import com.dralelia.data.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
    public void stopApp() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        service.onDestroy();
        Toothpick.reset();
        Timber.uprootAll();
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

    /** Runs the main looper while the app's background calls to the backend complete. */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            step();
        }
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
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
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
