/*
 * Signs in with a password to an account that has no payment method, so after login SusiActivity
 * opens an add-card ToolbarContentActivity instead of the main screen. returnTo hands the card
 * screen's result back to SusiActivity. A RESULT_OK after a card is added lets it go on to
 * MainActivity, while backing out clears the stored user and starts sign-in again.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.susi.fragments.SusiFragment;

import org.junit.Test;

/** A payment method is required; a rider without one adds a card before the main screen. */
public class PaymentGateTest extends SignInTestBase {

    @Test
    public void riderWithoutACardAddsOneAndGoesOn() {
        SusiActivity susi = signInWithoutCard();
        ToolbarContentActivity cards = addCardScreen(susi);
        // Each field is looked up from the card screen's root view, which holds the whole form.
        type(cards.findViewById(R.id.add_card_number).getRootView(), R.id.add_card_number, "4242424242424242");
        type(cards.findViewById(R.id.add_card_number).getRootView(), R.id.add_card_expiry, "12/30");
        type(cards.findViewById(R.id.add_card_number).getRootView(), R.id.add_card_cvv, "123");
        click(cards.findViewById(R.id.add_card_number).getRootView(), R.id.add_card_submit);
        waitUntil("the card is added", cards::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // Passing the card screen's result back is what makes SusiActivity finish here.
        returnTo(susi, cards);
        assertTrue(susi.isFinishing());
        follow(susi, MainActivity.class);
        // The backend now holds exactly one payment method for the account.
        assertEquals(1, backend.user(PHONE).getAsJsonArray("payment_methods").size());
    }

    @Test
    public void leavingTheAddCardScreenSignsOut() {
        SusiActivity susi = signInWithoutCard();
        ToolbarContentActivity cards = addCardScreen(susi);
        cards.onBackPressed();
        returnTo(susi, cards);
        // Sign-out and the new start happen after the result arrives, so the test waits for the
        // next started activity.
        waitUntil("sign-in starts again", () -> shadowOf(susi).peekNextStartedActivity() != null);
        assertNull(storedUser());
        Intent next = shadowOf(susi).getNextStartedActivity();
        assertEquals(SusiActivity.class.getName(), next.getComponent().getClassName());
        // The restarted sign-in opens on the phone screen.
        assertNotNull(shown(launch(SusiActivity.class, next), SusiFragment.class));
    }

    private SusiActivity signInWithoutCard() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        SusiActivity susi = openSignIn();
        enterPhone(susi, "2025550143");
        type(screen(susi).getView(), R.id.password_et, PASSWORD);
        click(screen(susi).getView(), R.id.fab);
        return susi;
    }
}
