/*
 * Opens the forgotten-password screen from the login screen and sends a code to a number. It then
 * types the code into four single-digit boxes and, once the code is accepted, sets a new password.
 * The code used is the one the backend last sent by SMS to that number. Each refusal is checked
 * where it happens, and a final login through the service shows whether the password changed.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.fragments.ForgotPassFragment;
import com.dralelia.client.features.susi.fragments.ResetPasswordFragment;
import com.dralelia.client.features.susi.fragments.ValidateCodeFragment;

import org.junit.Test;

/** A forgotten password: the code by SMS, a new password, and signing in with it. */
public class ResetPasswordTest extends SignInTestBase {

    @Test
    public void riderResetsThePasswordAndIsSignedInWithIt() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        backend.addPaymentMethod(PHONE, "Visa", "4242");
        SusiActivity susi = openForgotPassword();
        sendCode(susi, PHONE);
        // lastSmsPin reads the code the backend sent, just as the rider would read it from the
        // SMS.
        enterCode(susi, backend.lastSmsPin(PHONE));
        waitUntil("the new password is asked for", () -> screen(susi) instanceof ResetPasswordFragment);
        type(screen(susi).getView(), R.id.password_et, "brand-new-1");
        click(screen(susi).getView(), R.id.fab);
        waitUntil("the main screen opens", susi::isFinishing);
        follow(susi, MainActivity.class);
        assertEquals("Ann", storedUser().getFirstname());
        // Logging in through the service with the new password must return a result.
        assertNotNull(service.login(PHONE, "brand-new-1", null, null, null, null).toBlocking().first());
    }

    @Test
    public void anUnknownNumberAWrongCodeAndAShortPasswordAreRefused() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        SusiActivity susi = openForgotPassword();
        // No account uses this number, so a dialog shows instead of the code step.
        sendCode(susi, "+12025550111");
        waitUntil("the refusal shows", () -> errorDialog(susi) != null);
        assertEquals("Error\nNo account uses this phone number", errorDialog(susi));
        pressDialog(susi, OK);
        assertTrue(screen(susi) instanceof ForgotPassFragment);

        sendCode(susi, PHONE);
        String pin = backend.lastSmsPin(PHONE);
        // The wrong code only has to differ from the real one: if the pin is 0000 it uses 1111,
        // otherwise 0000.
        enterCode(susi, pin.equals("0000") ? "1111" : "0000");
        waitUntil("the refusal shows", () -> alertMessage() != null);
        // A wrong code shows this alert and keeps the code screen open.
        assertEquals("The code could not be sent. Please try again.", alertMessage());
        assertTrue(screen(susi) instanceof ValidateCodeFragment);

        enterCode(susi, pin);
        waitUntil("the new password is asked for", () -> screen(susi) instanceof ResetPasswordFragment);
        type(screen(susi).getView(), R.id.password_et, "short12");
        click(screen(susi).getView(), R.id.fab);
        assertEquals("Invalid Input\nPlease enter a valid password.", errorDialog(susi));
        // The 7-character password was refused, so the old password still logs in.
        assertNotNull(service.login(PHONE, PASSWORD, null, null, null, null).toBlocking().first());
    }

    private SusiActivity openForgotPassword() {
        SusiActivity susi = openSignIn();
        enterPhone(susi, "2025550143");
        click(screen(susi).getView(), R.id.forgot_pass_link);
        assertTrue(screen(susi) instanceof ForgotPassFragment);
        return susi;
    }

    private void sendCode(SusiActivity susi, String phone) {
        type(screen(susi).getView(), R.id.phone_input, phone);
        click(screen(susi).getView(), R.id.fab);
        // Waits for either outcome, leaving the forgot screen or an error dialog, because an
        // unknown number never leaves that screen.
        waitUntil("the code is sent", () -> !(screen(susi) instanceof ForgotPassFragment) || errorDialog(susi) != null);
    }

    private void enterCode(SusiActivity susi, String code) {
        int[] boxes = {R.id.first_number, R.id.second_number, R.id.third_number, R.id.fourth_number};
        // Types one character per box, so the code must have at least four characters or substring
        // throws.
        for (int i = 0; i < 4; i++) {
            type(screen(susi).getView(), boxes[i], code.substring(i, i + 1));
        }
        click(screen(susi).getView(), R.id.validate);
    }
}
