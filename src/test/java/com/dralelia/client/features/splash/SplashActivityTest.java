/*
 * Tests the launcher's routing by starting SplashActivity, waiting until it finishes, and checking
 * which activity it started next. The first two tests follow that start into the screen it opens,
 * while the third reads the started intent's extras through Robolectric's shadow. The third test
 * reuses one signed-in user. It changes one flag at a time and writes the user back to the
 * DataStore before each launch, so each launch sees exactly one reason to refuse the session.
 */
package com.dralelia.client.features.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dralelia.api.model.User;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.SusiActivity;
import com.dralelia.client.features.susi.fragments.SusiFragment;
import com.dralelia.data.DataStore;

import org.junit.Test;

import toothpick.Toothpick;

/** The launcher sends a rider with a live session to the main screen, anyone else to sign-in. */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutAStoredUserTheAppOpensSignIn() {
        Activity splash = launch(SplashActivity.class);
        waitUntil("the launcher moves on", splash::isFinishing);
        // Without signIn, the launcher must open SusiActivity with SusiFragment as its first
        // screen.
        assertNotNull(shown(follow(splash, SusiActivity.class), SusiFragment.class));
    }

    @Test
    public void aSignedInRiderLandsOnTheMainScreen() {
        signIn();
        Activity splash = launch(SplashActivity.class);
        waitUntil("the launcher moves on", splash::isFinishing);
        follow(splash, MainActivity.class);
    }

    @Test
    public void unconfirmedBannedOrExpiredUsersAreSentToSignIn() {
        User user = signIn();
        // The DataStore comes from the application's Toothpick scope, the same instance the
        // launcher reads the user from.
        DataStore store = Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class);
        user.setAccountConfirmed(false);
        store.addUser(user);
        // An unconfirmed account is still sent on with its token, but with a false confirmation
        // flag.
        assertStartsSignIn(user.getToken(), false);
        user.setAccountConfirmed(true);
        user.setTokenExpired(true);
        store.addUser(user);
        assertStartsSignIn(user.getToken(), true);
        // Clears the expiry so that the ban is the only flag set in the third case.
        user.setTokenExpired(false);
        user.setBanned(true);
        store.addUser(user);
        assertStartsSignIn(user.getToken(), true);
    }

    private void assertStartsSignIn(String token, boolean confirmed) {
        Activity splash = launch(SplashActivity.class);
        waitUntil("the launcher moves on", splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SusiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(token, next.getStringExtra(SusiActivity.EXTRA_TOKEN));
        // The default is the opposite of the expected value, so a missing extra fails the check
        // instead of matching by chance.
        assertEquals(confirmed, next.getBooleanExtra(SusiActivity.EXTRA_IS_ACCOUNT_CONFIRMED, !confirmed));
    }
}
