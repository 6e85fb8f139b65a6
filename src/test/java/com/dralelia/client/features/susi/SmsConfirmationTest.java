/*
 * Drives the SMS-code screen that follows registerNewRider through the sign-in activity, reading
 * each expected code from the test backend with lastSmsPin. A correct code leads on to the
 * add-card screen and marks the account confirmed, both in the stored user and in the backend's
 * profile. A wrong code leaves the account unconfirmed on the same screen. Cancelling signs the
 * rider out, and a later sign-in asks for the code again.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import com.dralelia.client.R;
import com.dralelia.client.features.susi.fragments.LoginFragmentNew;
import com.dralelia.client.features.susi.fragments.SMSConfirmationFragment;
import com.dralelia.client.features.susi.fragments.SusiFragment;

import org.junit.Test;

/** The SMS code that confirms a new account: validate, resend, cancel. */
public class SmsConfirmationTest extends SignInTestBase {

    @Test
    public void theCodeFromTheSmsConfirmsTheAccount() {
        SusiActivity susi = registerNewRider();
        // The pin is fetched only after registration, so it is whatever code the backend last sent
        // to NEW_PHONE.
        type(screen(susi).getView(), R.id.sms_pin_et, backend.lastSmsPin(NEW_PHONE));
        click(screen(susi).getView(), R.id.validate);
        addCardScreen(susi);
        assertTrue(storedUser().isAccountConfirmed());
        assertTrue(backend.user(NEW_PHONE).getAsJsonObject("profile").get("confirmed_sms").getAsBoolean());
    }

    @Test
    public void aWrongCodeIsRefusedAndANewOneCanBeSent() {
        SusiActivity susi = registerNewRider();
        String first = backend.lastSmsPin(NEW_PHONE);
        // Always types a code that differs from the real one: a sent pin of 0000 gives 1111, and
        // any other pin gives 0000.
        type(screen(susi).getView(), R.id.sms_pin_et, first.equals("0000") ? "1111" : "0000");
        click(screen(susi).getView(), R.id.validate);
        waitUntil("the refusal shows", () -> alertMessage() != null);
        assertEquals("The code could not be sent. Please try again.", alertMessage());
        assertFalse(storedUser().isAccountConfirmed());
        assertTrue(screen(susi) instanceof SMSConfirmationFragment);

        click(screen(susi).getView(), R.id.resend_code_button);
        waitUntil("the code is sent again", () -> ("A code was sent to " + NEW_PHONE).equals(alertMessage()));
        // The pin is read again after the resend, because the code to type is the last one sent.
        type(screen(susi).getView(), R.id.sms_pin_et, backend.lastSmsPin(NEW_PHONE));
        click(screen(susi).getView(), R.id.validate);
        addCardScreen(susi);
    }

    @Test
    public void cancellingSignsOutAndSigningInAsksForTheCodeAgain() {
        SusiActivity susi = registerNewRider();
        click(screen(susi).getView(), R.id.cancel_button);
        waitUntil("the rider is signed out and the code screen gone", () -> storedUser() == null
                && !(screen(susi) instanceof SMSConfirmationFragment));

        // Back presses go one screen at a time, with idle() between them so that each one takes
        // effect before the screen is checked again.
        while (!(screen(susi) instanceof SusiFragment)) {
            susi.onBackPressed();
            idle();
        }
        enterPhone(susi, "2025550199");
        assertTrue(screen(susi) instanceof LoginFragmentNew);
        type(screen(susi).getView(), R.id.password_et, "walk-1234");
        click(screen(susi).getView(), R.id.fab);
        waitUntil("the code is asked for", () -> screen(susi) instanceof SMSConfirmationFragment);
    }
}
