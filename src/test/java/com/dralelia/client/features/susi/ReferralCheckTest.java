/*
 * Calls SusiActivity.onRegister directly with fixed details and a chosen referral code, then reads
 * either the dialog the check shows or the screen it moves to. A valid code shows a confirmation,
 * and its OK registers the rider and records the code on the account. An invalid code only shows a
 * refusal. The backend's accountId for NEW_PHONE tells whether an account was created.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import com.dralelia.client.features.susi.fragments.SMSConfirmationFragment;

import org.junit.Test;

import taxibackend.TaxiBackend;

/**
 * The referral code is checked before registering. No registration step collects a code or
 * calls this entry (SusiActivity.onRegister with the details), so the tests hand the details to it.
 */
public class ReferralCheckTest extends SignInTestBase {

    @Test
    public void aValidCodeIsConfirmedAndRecordedWithTheRegistration() {
        backend.addReferralCode("FRIEND5", "Carol Friend");
        SusiActivity susi = readyToRegister();
        register(susi, "FRIEND5");
        waitUntil("the code is checked", () -> errorDialog(susi) != null);
        assertEquals("Referral Code\nYour referral code is valid. Continue with registration?", errorDialog(susi));
        pressDialog(susi, OK);
        waitUntil("the code is asked for", () -> screen(susi) instanceof SMSConfirmationFragment);
        // The backend stores the accepted code under "referred_by" on the new user.
        assertEquals("FRIEND5", backend.user(NEW_PHONE).get("referred_by").getAsString());
    }

    @Test
    public void anInvalidCodeStopsAndABlankOneIsConfirmedOnce() {
        SusiActivity susi = readyToRegister();
        register(susi, "NOSUCH");
        waitUntil("the code is checked", () -> errorDialog(susi) != null);
        assertEquals("Invalid Referral Code\nThis referral code is not valid.", errorDialog(susi));
        pressDialog(susi, OK);
        assertNull(backend.accountId(NEW_PHONE));

        // An empty code asks for confirmation instead of failing, and CANCEL leaves no account
        // behind.
        register(susi, "");
        assertEquals("No Referral Code\nYou have not entered a referral code. Continue without one?", errorDialog(susi));
        pressDialog(susi, CANCEL);
        assertNull(backend.accountId(NEW_PHONE));
        // A second blank attempt, here a single space, goes straight to the SMS step with no
        // dialog and creates the account.
        register(susi, " ");
        waitUntil("the code is asked for", () -> screen(susi) instanceof SMSConfirmationFragment);
        assertNotNull(backend.accountId(NEW_PHONE));
    }

    private SusiActivity readyToRegister() {
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        SusiActivity susi = openSignIn();
        // Location is set again after the sign-in screen opens, as registerNewRider does; without
        // a location, registering stops at a dialog asking for it.
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        return susi;
    }

    private void register(SusiActivity susi, String referralCode) {
        // The referral code is the ninth argument; the arguments left null are not used by these
        // tests.
        susi.onRegister("Bob", "Walker", "+1", "2025550199", "bob@example.com", "walk-1234", null, null, referralCode, null, null);
        idle();
    }
}
