/*
 * Checks the version check on app start and the device details sent to the backend. The app
 * reports itself as 1.0.7, so a latest version of 1.0.8 or 1.1 brings up the update dialog, whose
 * accept button opens the store. The time of the last check is kept in Prefs under
 * lastCheckAppVersMillis, and starts within four hours of it ask nothing.
 */
package com.dralelia.client.features.main;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app-version check; the device details. */
public class AppVersionTest extends AppTestBase {

    /**
     * Four hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
     */
    private static final long FOUR_HOURS = 4 * 60 * 60 * 1000L;

    /**
     * Waits for any dialog, checks it carries the old-version title, accepts it and returns the
     * activity main then started.
     */
    private Intent acceptTheUpdate(MainActivity main) {
        waitUntil("the update is offered", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.old_app_version_title),
                ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(BUTTON_POSITIVE);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aNewerVersionOffersTheStore() {
        backend.setLatestAppVersion("1.1");
        signIn();
        Intent store = acceptTheUpdate(startApp());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(app.getString(R.string.market_url)), store.getData());
    }

    @Test
    public void withoutTheStoreAppTheStoresWebPageOpens() {
        backend.setLatestAppVersion("1.0.8");
        signIn();
        // Only the web store address gets a handler; with checkActivities(true) Robolectric
        // refuses intents nothing resolves, so the store-app address fails and the web page opens
        // instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.market_url_web)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        MainActivity main = startApp();
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), acceptTheUpdate(main).getData());
    }

    /** The version is asked at most every four hours; the same version offers nothing. */
    @Test
    public void theCheckRunsAtMostEveryFourHours() {
        signIn();
        startApp();
        waitUntil("the version is checked", () -> Prefs.getLong("lastCheckAppVersMillis", 0) > 0);
        idle();
        // With no newer version set, the check offers nothing.
        assertNull(ShadowDialog.getLatestDialog());
        long checked = Prefs.getLong("lastCheckAppVersMillis", 0);

        backend.setLatestAppVersion("1.1");
        launch(MainActivity.class);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Within four hours a new start neither asks nor moves the stamp, though a newer version
        // now exists.
        assertEquals(checked, Prefs.getLong("lastCheckAppVersMillis", 0));

        // Moving the stamp back exactly four hours makes the next start check again, so the
        // boundary itself counts as due.
        Prefs.putLong("lastCheckAppVersMillis", checked - FOUR_HOURS);
        acceptTheUpdate(launch(MainActivity.class));
    }

    @Test
    public void theDeviceDetailsAreSent() {
        signIn();
        startApp();
        waitUntil("the details arrive", () -> backend.user(PHONE).has("app_details"));
        JsonObject details = backend.user(PHONE).getAsJsonObject("app_details");
        // version is the app's 1.0.7, and os is the SDK level as a string.
        assertEquals("1.0.7", details.get("version").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), details.get("os").getAsString());
        assertEquals("Robolectric", details.get("model").getAsString());
    }
}
