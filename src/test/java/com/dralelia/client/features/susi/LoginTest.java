/*
 * Logs in from the password screen that opens after a registered number is entered. It then checks
 * the stored user after a success, or the error dialog and the absence of a user after a failure.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.fragments.LoginFragmentNew;

import org.junit.Test;

/**
 * Signing in with the phone number and password (an unconfirmed account's sign-in is in
 * SmsConfirmationTest, one without a card in PaymentGateTest).
 */
public class LoginTest extends SignInTestBase {

    @Test
    public void riderSignsInWithPassword() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        // A card is added so that the payment gate does not stop this login.
        backend.addPaymentMethod(PHONE, "Visa", "4242");
        SusiActivity susi = openLogin();
        logIn(susi, PASSWORD);
        waitUntil("the main screen opens", susi::isFinishing);
        follow(susi, MainActivity.class);
        assertEquals("Ann", storedUser().getFirstname());
        assertTrue(storedUser().isAccountConfirmed());
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        SusiActivity susi = openLogin();
        logIn(susi, "not-the-password");
        waitUntil("the failure shows", () -> errorDialog(susi) != null);
        // The dialog text is the title line followed by the server's reason, which arrives as
        // "login: " plus its message.
        assertEquals("Login Failed\nlogin: The phone number or the password is not correct", errorDialog(susi));
        assertTrue(screen(susi) instanceof LoginFragmentNew);
        assertNull(storedUser());
    }

    private SusiActivity openLogin() {
        SusiActivity susi = openSignIn();
        // This national number is the one Ann's account is expected under, so the login screen
        // opens instead of registration.
        enterPhone(susi, "2025550143");
        return susi;
    }

    private void logIn(SusiActivity susi, String password) {
        type(screen(susi).getView(), R.id.password_et, password);
        click(screen(susi).getView(), R.id.fab);
    }
}
