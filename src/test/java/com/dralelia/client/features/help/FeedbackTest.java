/*
 * Covers the feedback form opened from help: the rider's name and email fill in from the profile
 * and lock, the text reaches the backend, the thanks dialog leads back to help, and the review
 * button opens the store. openFeedback only navigates, so each test signs in first, one of them by
 * logging in through the service after adding a user with no email.
 */
package com.dralelia.client.features.help;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Feedback, written from help. */
@Config(qualifiers = "h1200dp")
public class FeedbackTest extends AppTestBase {

    private ToolbarContentActivity openFeedback() {
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_help);
        tap(screen.findViewById(R.id.content), "Feedback");
        return screen;
    }

    private EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void feedbackIsSentWithTheRidersNameAndEmail() {
        signIn();
        ToolbarContentActivity screen = openFeedback();
        // The fields fill in after the profile loads, so wait on the name before checking them.
        waitUntil("the rider's details fill in", () -> field(screen, R.id.feedback_name).length() > 0);
        assertEquals("Ann Rider", field(screen, R.id.feedback_name).getText().toString());
        assertEquals("ann@example.com", field(screen, R.id.feedback_email).getText().toString());
        // An email taken from the profile cannot be changed.
        assertFalse(field(screen, R.id.feedback_email).isEnabled());

        type(screen.findViewById(R.id.content), R.id.feedback_text, "The driver was kind");
        click(screen.findViewById(R.id.content), R.id.feedback_submit);
        waitUntil("the thanks", () -> shownTexts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.feedback_sent_title)));
        assertTrue(shownTexts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.feedback_sent_message)));
        // The backend keeps each sent feedback in the user's feedback array; this is the first and
        // only one.
        JsonObject sent = backend.user(PHONE).getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Ann Rider", sent.get("name").getAsString());
        assertEquals("ann@example.com", sent.get("email").getAsString());
        assertEquals("The driver was kind", sent.get("feedback").getAsString());

        press(BUTTON_POSITIVE);
        // Closing the thanks leaves the help screen shown.
        assertNotNull(shown(screen, HelpFragment.class));
    }

    /** Only what the profile leaves out can be typed; "Review" opens the store. */
    @Test
    public void aMissingEmailCanBeTypedAndReviewOpensTheStore() {
        // A null email leaves the profile without one, so that field must stay open to typing.
        backend.addUser(PHONE, null, PASSWORD, "Ann", "Rider");
        service.login(PHONE, PASSWORD, "Robolectric", "Robolectric", "15", "1.0.7").toBlocking().first();
        ToolbarContentActivity screen = openFeedback();
        waitUntil("the rider's details fill in", () -> field(screen, R.id.feedback_name).length() > 0);
        // The name came from the profile and is locked, while the missing email stays editable.
        assertFalse(field(screen, R.id.feedback_name).isEnabled());
        assertTrue(field(screen, R.id.feedback_email).isEnabled());

        click(screen.findViewById(R.id.content), R.id.feedback_review);
        // Review starts a view intent for the market_url address.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(app.getString(R.string.market_url)), store.getData());
    }
}
