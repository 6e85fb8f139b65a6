/*
 * Drives the Facebook button by first setting a login result built from a JSON profile, then
 * clicking fb_auth_fab on the sign-in screen. A profile matching an account already in the backend
 * ends on MainActivity with that user stored. An unknown profile enters registration at the phone
 * step and carries its email and name into later steps. The text helper reads a field of whichever
 * step the container shows at the time.
 */
package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.fragments.RegisterStepNameFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepPhoneFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepThreeFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepTwoFragment;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;
import org.junit.Test;

/** Continuing with Facebook: a known account signs in, an unknown one registers prefilled. */
public class FacebookSignInTest extends SignInTestBase {

    @Test
    public void knownFacebookAccountSignsIn() throws Exception {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        backend.addPaymentMethod(PHONE, "Visa", "4242");
        SusiActivity susi = openSignIn();
        // The profile's email is the one Ann's account was added with, and the account has a card,
        // so the main screen is expected without a payment stop.
        continueWithFacebook(susi, "fb-100", "Ann Rider", "Ann", "ann@example.com");
        waitUntil("the main screen opens", susi::isFinishing);
        follow(susi, MainActivity.class);
        assertEquals("Ann", storedUser().getFirstname());
    }

    @Test
    public void unknownFacebookAccountRegistersWithItsProfile() throws Exception {
        SusiActivity susi = openSignIn();
        continueWithFacebook(susi, "fb-200", "Bob van Walker", "Bob", "bob@example.com");
        waitUntil("registration opens", () -> screen(susi) instanceof RegisterStepPhoneFragment);
        // The phone step still needs a number typed by hand before the backend checks it.
        type(screen(susi).getView(), R.id.telephone, "2025550199");
        click(screen(susi).getView(), R.id.fab);
        waitUntil("the number is checked", () -> screen(susi) instanceof RegisterStepTwoFragment);
        // The email step arrives already filled from the profile's "email" field.
        assertEquals("bob@example.com", text(susi, R.id.email_et));
        click(screen(susi).getView(), R.id.fab);
        next(susi, RegisterStepThreeFragment.class, R.id.password_et, "walk-1234");
        assertTrue(screen(susi) instanceof RegisterStepNameFragment);
        // The name "Bob van Walker" with first name "Bob" is expected to prefill "Bob" and "van
        // Walker", so the surname is everything after the first name, not just the last word.
        assertEquals("Bob / van Walker", text(susi, R.id.first_name_et) + " / " + text(susi, R.id.last_name_et));
    }

    private void continueWithFacebook(SusiActivity susi, String id, String name, String firstName, String email) throws Exception {
        JSONObject profile = new JSONObject().put("id", id).put("name", name).put("first_name", firstName).put("email", email);
        // The access token string is "token-" plus the id, for example "token-fb-200".
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("token-" + id, id, profile)));
        click(screen(susi).getView(), R.id.fb_auth_fab);
    }

    private String text(SusiActivity susi, int id) {
        return ((TextView) screen(susi).getView().findViewById(id)).getText().toString();
    }
}
