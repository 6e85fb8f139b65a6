/*
 * Walks the registration steps in SusiActivity through helpers that assert which step is shown,
 * fill its field and press the fab. The full path creates the account at the backend and stores an
 * unconfirmed user before the SMS code screen. Other tests stop at one step and check how it
 * refuses, by an error dialog, a toast or a disabled button. They use the backend's accountId for
 * NEW_PHONE to show that nothing was registered. Location is set around reaching the agreement
 * step for tests that must get past it, and leaving it unset is tested on its own.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dralelia.api.model.User;
import com.dralelia.client.R;
import com.dralelia.client.features.help.SysDataTextFragment;
import com.dralelia.client.features.susi.fragments.RegisterEmergencyContactFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepNameFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepPhoneFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepProceedFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepThreeFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepTwoFragment;
import com.dralelia.client.features.susi.fragments.SMSConfirmationFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import taxibackend.TaxiBackend;

/** Registering step by step from an unknown number, and the rules of the steps. */
public class RegistrationTest extends SignInTestBase {

    @Test
    public void newRiderRegistersStepByStep() {
        SusiActivity susi = registerNewRider();
        JsonObject profile = backend.user(NEW_PHONE).getAsJsonObject("profile");
        // Joins four fields into one string so a single assertion shows them all; the emergency
        // contact typed as 2025550177 is stored with the default code as +12025550177.
        assertEquals("Bob Walker bob@example.com +12025550177", profile.get("name").getAsString() + " " + profile.get("surname").getAsString()
                + " " + profile.get("email").getAsString() + " " + profile.get("emergencyContact").getAsString());
        User user = storedUser();
        assertEquals(NEW_PHONE, user.getPhoneNumber());
        // The account stays unconfirmed until the SMS code is entered.
        assertFalse(user.isAccountConfirmed());
        idle();
        // The SMS screen names the number the code went to, which is NEW_PHONE.
        assertEquals("A code was sent to " + NEW_PHONE, ((TextView) screen(susi).getView().findViewById(R.id.sms_message)).getText().toString());
    }

    @Test
    public void theTermsOpenFromTheAgreementStep() {
        SusiActivity susi = toAgreement("bob@example.com");
        // The terms text holds a clickable span, and clicking the first one opens the terms
        // screen.
        TextView terms = screen(susi).getView().findViewById(R.id.terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        idle();
        assertTrue(screen(susi) instanceof SysDataTextFragment);
        WebView page = screen(susi).getView().findViewById(R.id.webview);
        // The page is loaded from HTML data with a base URL, which the WebView shadow records once
        // loading runs.
        waitUntil("the terms load", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Terms of use</h1>"));
    }

    @Test
    public void passwordAndNameAreCheckedAndTheirDialogRegistersNothing() {
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        SusiActivity susi = openSignIn();
        enterPhone(susi, "2025550199");
        next(susi, RegisterStepTwoFragment.class, R.id.email_et, "bob@example.com");
        // A 7-character password, walk123, is refused, while walk1234 with 8 characters is
        // accepted below.
        next(susi, RegisterStepThreeFragment.class, R.id.password_et, "walk123");
        assertEquals("Invalid Input\nPlease enter a valid password.", errorDialog(susi));
        pressDialog(susi, OK);
        assertNull(errorDialog(susi));
        next(susi, RegisterStepThreeFragment.class, R.id.password_et, "walk1234");
        type(screen(susi).getView(), R.id.first_name_et, "Bob");
        // With the last name left empty, the name step refuses to go on.
        next(susi, RegisterStepNameFragment.class, R.id.last_name_et, "");
        assertEquals("Invalid Input\nPlease enter a valid password.", errorDialog(susi));
        pressDialog(susi, OK);
        idle();
        assertNull(errorDialog(susi));
        // After OK the name step stays on screen and no account exists at the backend.
        assertTrue(screen(susi) instanceof RegisterStepNameFragment);
        assertNull(backend.accountId(NEW_PHONE));
    }

    @Test
    public void registeringWaitsForTheAgreement() {
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        SusiActivity susi = toAgreement("bob@example.com");
        // The fab stays disabled until the agreement switch is checked.
        assertFalse(screen(susi).getView().findViewById(R.id.fab).isEnabled());
        click(screen(susi).getView(), R.id.fab);
        // Clicking it anyway only shows this toast, and no account is created.
        assertEquals("Please confirm your vehicle is ok, by checking the switch button ", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(backend.accountId(NEW_PHONE));
    }

    @Test
    public void aNumberInUseIsRefusedAtThePhoneStep() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        SusiActivity susi = openSignIn();
        // Here the phone step is reached from the login screen's register link, not from an
        // unknown number.
        susi.onShowLogin();
        idle();
        click(screen(susi).getView(), R.id.register_link);
        assertTrue(screen(susi) instanceof RegisterStepPhoneFragment);
        type(screen(susi).getView(), R.id.telephone, "2025550143");
        click(screen(susi).getView(), R.id.fab);
        waitUntil("the number is checked", () -> ShadowToast.getTextOfLatestToast() != null);
        // The number already in use is refused with a toast, and the phone step stays on screen.
        assertEquals("This phone number has already been used. Please check phone number or use another one!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(susi) instanceof RegisterStepPhoneFragment);
    }

    @Test
    public void anEmailInUseIsRefusedWithTheServersReason() {
        backend.addUser(PHONE, "bob@example.com", PASSWORD, "Ann", "Rider");
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        SusiActivity susi = toAgreement("bob@example.com");
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        agreeAndRegister(susi);
        waitUntil("the refusal shows", () -> errorDialog(susi) != null);
        assertEquals("Registration Failed\nemail: This email address has already been used", errorDialog(susi));
        // The failure leaves the rider on the agreement step.
        assertTrue(screen(susi) instanceof RegisterStepProceedFragment);
    }

    @Test
    public void withoutLocationRegisteringAsksForIt() {
        // No location is set in this test, and registering stops at a dialog asking for one.
        SusiActivity susi = toAgreement("bob@example.com");
        agreeAndRegister(susi);
        waitUntil("the refusal shows", () -> errorDialog(susi) != null);
        assertEquals("Location Disabled\nPlease turn on location services to register.", errorDialog(susi));
        assertNull(backend.accountId(NEW_PHONE));
    }
}
