/*
 * Sets up the process once. It configures the Prefs preferences wrapper, then opens the root
 * Toothpick scope keyed by TaxiApplication.class and installs the app-wide modules into it. After
 * that it chooses the logging tree and starts the analytics, Facebook and push wrappers taken from
 * that scope. The static clientService is the shared state: screens set it when TaxiClientService
 * binds and clear it on disconnect, and TaxiClientApiModule reads it through a supplier.
 */
package com.dralelia.client;

import android.app.Application;
import android.content.res.Resources;

import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.api.ApiModule;
import com.dralelia.client.di.ContextModule;
import com.dralelia.client.features.locale.model.LocaleResourcesModule;
import com.dralelia.client.features.push.PushModule;
import com.dralelia.client.features.push.PushSdk;
import com.dralelia.client.model.notifications.NotificationsModule;
import com.dralelia.client.service.TaxiClientApiModule;
import com.dralelia.client.service.TaxiClientService;
import com.dralelia.client.support.Analytics;
import com.dralelia.client.support.CrashReporter;
import com.dralelia.client.support.CrashReportingTree;
import com.dralelia.client.support.FacebookSdk;
import com.dralelia.client.support.SupportModule;
import com.dralelia.data.DataModule;
import com.dralelia.images.ImageLoaderModule;

import timber.log.Timber;

import toothpick.Scope;
import toothpick.Toothpick;

/**
 * Opens the root scope (keyed by this class) with every app-wide module, then starts the SDK
 * wrappers. The backend addresses come from the settings resources.
 */
public class TaxiApplication extends Application {

    /**
     * The running TaxiClientService from its creation and while a screen is bound to it, else
     * null; TaxiClientApi is handed out from here.
     */
    private static TaxiClientService clientService;

    /**
     * BaseActivity passes the bound service on connect and null on disconnect; the last call wins.
     */
    public static void setClientService(TaxiClientService service) {
        clientService = service;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Configured first, before any module is built or any SDK wrapper starts.
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        Resources resources = getResources();
        boolean debug = resources.getBoolean(R.bool.debug);
        Scope scope = Toothpick.openScope(TaxiApplication.class);
        // The lambda reads the static field on each call, so the module always gets the current
        // service, or null while none is set.
        scope.installModules(
                new ContextModule(this),
                new ApiModule(getString(R.string.kindred_http_base_url),
                        getString(R.string.kindred_ws_url),
                        getString(R.string.api_old_base_url),
                        resources.getInteger(R.integer.kindred_ws_ping_interval),
                        debug),
                new DataModule(),
                new ImageLoaderModule(),
                new NotificationsModule(this),
                new PushModule(),
                new SupportModule(),
                new LocaleResourcesModule(resources),
                new TaxiClientApiModule(() -> clientService));

        // Debug builds log to logcat. In release builds the crash reporter starts before the tree
        // that forwards to it is planted, so it is ready for the first log.
        if (debug) {
            Timber.plant(new Timber.DebugTree());
        } else {
            CrashReporter crashReporter = scope.getInstance(CrashReporter.class);
            crashReporter.onCreate();
            Timber.plant(new CrashReportingTree(crashReporter));
        }
        // Started after Timber is planted, so anything these wrappers log through Timber goes to
        // the chosen tree.
        scope.getInstance(Analytics.class).init();
        scope.getInstance(FacebookSdk.class).init();
        scope.getInstance(PushSdk.class).init();
    }
}
