/*
 * Checks the sign-in screen's language spinner, and how the activity reacts when the location
 * provider reports a Play services connection failure. The spinner choice is written to the user
 * settings in DataStore and the activity finishes, so the restarted one, opened with follow, shows
 * the new language. A failure with a resolution has its pending intent started; one without is
 * reported in an alert.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Spinner;

import com.dralelia.api.model.UserSettings;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.susi.fragments.SusiFragment;
import com.dralelia.data.DataStore;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;
import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/** The language chosen at sign-in, location services that need the user's help. */
public class SusiActivityTest extends SignInTestBase {

    @Test
    public void aLanguageChosenAtSignInIsKeptAndTheScreenRestartsInIt() {
        SusiActivity susi = openSignIn();
        Spinner languages = screen(susi).getView().findViewById(R.id.choose_language);
        assertEquals("English", languages.getSelectedItem());
        // Index 1 of the spinner is the entry that reads back as locale "de" once stored and shows
        // as "Deutsch" after the restart.
        languages.setSelection(1);
        waitUntil("the screen restarts", susi::isFinishing);
        UserSettings settings = Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).getUserSettings(-1L);
        assertEquals("de", settings.getLocale());
        SusiActivity again = follow(susi, SusiActivity.class);
        assertEquals("Deutsch", ((Spinner) screen(again).getView().findViewById(R.id.choose_language)).getSelectedItem());
    }

    @Test
    public void aPlayServicesFailureWithoutAFixIsShown() {
        // Both failure tests place the device at the backend's default coordinates before queuing
        // the next connection failure for the sign-in screen.
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        ReactiveLocationProvider.setNextConnectionFailure(new ConnectionResult(2 /* SERVICE_VERSION_UPDATE_REQUIRED */));
        openSignIn();
        assertEquals("Google Play services are not available (error 2).", alertMessage());
    }

    @Test
    public void aPlayServicesFailureWithAFixStartsIt() {
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        Intent fix = new Intent("com.google.android.gms.location.settings.CHECK_SETTINGS");
        ReactiveLocationProvider.setNextConnectionFailure(new ConnectionResult(6 /* RESOLUTION_REQUIRED */,
                PendingIntent.getActivity(app, 0, fix, PendingIntent.FLAG_IMMUTABLE)));
        SusiActivity susi = openSignIn();
        // The resolution's pending intent is launched for a result with request code 101, and the
        // sign-in fragment stays shown behind it.
        assertEquals(101, shadowOf(susi).getLastIntentSenderRequest().requestCode);
        assertNotNull(shown(susi, SusiFragment.class));
    }
}
