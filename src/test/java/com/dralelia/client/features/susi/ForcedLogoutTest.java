/*
 * Each test signs in, forces a logout, and then checks the alert text and that the DataStore no
 * longer holds a user. The ban cases feed a push message through parsePush and then open sign-in,
 * where the alert appears. The expiry case expires the token at the backend and lets the next API
 * call from the main screen find it.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.splash.SplashActivity;

import org.junit.Test;

/** A banned account or an expired session is told why and signed out at sign-in. */
public class ForcedLogoutTest extends SignInTestBase {

    @Test
    public void aBanPushSignsTheRiderOutWithItsText() {
        signIn();
        backend.banUser(PHONE);
        banPush("Your account was blocked by support");
        openSignIn();
        waitUntil("the alert shows", () -> alertMessage() != null);
        assertEquals("Your account was blocked by support", alertMessage());
        waitUntil("the rider is signed out", () -> storedUser() == null);
    }

    @Test
    public void aBanWithoutTextShowsTheGeneralMessage() {
        signIn();
        // An empty alert leads to the app's general suspension text instead.
        banPush("");
        openSignIn();
        waitUntil("the alert shows", () -> alertMessage() != null);
        assertEquals("Your account has been suspended. Please contact support.", alertMessage());
        waitUntil("the rider is signed out", () -> storedUser() == null);
    }

    @Test
    public void anExpiredSessionEndsAtTheNextCallWithItsAlert() {
        signIn();
        Activity splash = launch(SplashActivity.class);
        waitUntil("the launcher moves on", splash::isFinishing);
        MainActivity main = follow(splash, MainActivity.class);
        backend.expireToken(PHONE);
        // Both handlers are empty, so the expected error is swallowed; what gets checked is the
        // main screen finishing.
        service.fetchProfile().subscribe(profile -> { }, e -> { });
        waitUntil("the session is found expired", main::isFinishing);
        follow(main, SusiActivity.class);
        waitUntil("the alert shows", () -> alertMessage() != null);
        assertEquals("Your session has expired. Please sign in again.", alertMessage());
        waitUntil("the rider is signed out", () -> storedUser() == null);
    }

    /** A "ban" push as the device receives it. */
    private void banPush(String alert) {
        // The alert text goes into the JSON string as given, so "" produces "alert": "".
        parsePush("{\"alert\": \"" + alert + "\", \"payload\": {\"type\": \"ban\"}}");
    }
}
