/*
 * Checks the settings screen reached from the drawer. openSettings waits for the "Log out" row,
 * rows reads the content's shown texts, answer fills the top dialog's dialog_text field and
 * presses its positive button, and dialogText joins the top dialog's shown texts with newlines.
 * Tests cover the account rows and logout, a password change through the texted code, keeping a
 * home place that the ride search then offers, linking and unlinking another account by its code,
 * and the rows that open the profile editor.
 */
package com.dralelia.client.features.settings;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.profile.fragments.EditProfileFragment;
import com.dralelia.client.features.susi.SusiActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rider's settings, from the drawer. */
@Config(qualifiers = "h1200dp")
public class SettingsTest extends AppTestBase {

    private ToolbarContentActivity openSettings() {
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_settings);
        // The "Log out" row showing is taken as a sign that the settings list has loaded.
        waitUntil("the settings show", () -> rows(screen).contains("Log out"));
        return screen;
    }

    private List<String> rows(ToolbarContentActivity screen) {
        return shownTexts(screen.findViewById(R.id.content));
    }

    /** Types into the text dialog on top and submits it. */
    private void answer(String text) {
        ((EditText) dialog().findViewById(R.id.dialog_text)).setText(text);
        press(BUTTON_POSITIVE);
    }

    private String dialogText() {
        // Joining with "\n" lets the waits below use contains on text that may span several views.
        return String.join("\n", shownTexts(dialog().getWindow().getDecorView()));
    }

    @Test
    public void theAccountIsShownAndLogOutSignsOut() {
        signIn();
        ToolbarContentActivity screen = openSettings();
        assertEquals(List.of("Account", "Ann Rider", "ann@example.com", "+12025550143", "Change password"), rows(screen).subList(0, 5));

        tap(screen.findViewById(R.id.content), "Log out");
        waitUntil("the sign-in screen is asked for", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals(SusiActivity.class.getName(), signIn.getComponent().getClassName());
        // Logout opens the sign-in screen with FLAG_ACTIVITY_CLEAR_TASK and leaves no stored user
        // behind.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(service.getStoredUser().toBlocking().first());
    }

    /** The code texted to the rider's phone lets a new password be set; a wrong one is refused. */
    @Test
    public void changePasswordWithTheTextedCode() {
        signIn();
        ToolbarContentActivity screen = openSettings();
        tap(screen.findViewById(R.id.content), "Change password");
        waitUntil("the code is asked for", () -> dialogText().contains("Enter the code we sent to +12025550143."));
        // Always sends a code that differs from the texted one: "1111" if the texted pin is
        // "0000", otherwise "0000".
        answer("0000".equals(backend.lastSmsPin(PHONE)) ? "1111" : "0000");
        waitUntil("the refusal", () -> dialogText().contains(app.getString(R.string.s3_settings_password_failed)));
        press(BUTTON_POSITIVE);

        tap(screen.findViewById(R.id.content), "Change password");
        waitUntil("the code is asked for", () -> dialogText().contains("Enter the code"));
        // A second attempt asks for a new code, so the latest texted pin is read again.
        answer(backend.lastSmsPin(PHONE));
        waitUntil("the new password is asked for", () -> dialogText().contains(app.getString(R.string.s3_settings_new_password_message)));
        answer("new-secret-9");
        waitUntil("the change is confirmed", () -> app.getString(R.string.s3_settings_password_changed).equals(ShadowToast.getTextOfLatestToast()));
        // Logging in through the service with the new password proves the backend took the change.
        assertNotNull(service.login(PHONE, "new-secret-9", "Robolectric", "Robolectric", "15", "1.0.7").toBlocking().first());
    }

    /** A place picked in the address search becomes the home place, offered then in the ride's search; the work place stays to add. */
    @Test
    public void theHomePlaceIsKept() {
        signIn();
        MainActivity main = startApp();
        ToolbarContentActivity screen = fromDrawer(main, R.id.nav_settings);
        waitUntil("the settings show", () -> rows(screen).contains("Add Home address"));
        tap(screen.findViewById(R.id.content), "Add Home address");
        View search = shown(screen, SearchLocationFragment.class).getView();
        type(search, R.id.location_name_edit, "rockefeller");
        waitUntil("the place is listed", () -> shownTexts(search).contains("Rockefeller Center"));
        tap(search, "Rockefeller Center");
        // Both conditions are needed: the SettingsFragment must be back, and its rows loaded,
        // before they are read.
        waitUntil("the settings show again", () -> shown(screen, SettingsFragment.class) != null && rows(screen).contains("Log out"));
        List<String> rows = rows(screen);
        int home = rows.indexOf("Home");
        String place = "Rockefeller Center, 45 Rockefeller Plaza, New York, NY 10111";
        // The four rows after "Home" are the label, the chosen place's full address, the "Work"
        // label and the row to add it.
        assertEquals(List.of("Home", place, "Work", "Add Work address"), rows.subList(home, home + 4));

        screen.finish();
        // Returning to the main screen makes the destination search list the saved home place.
        returnTo(main, screen);
        click(shown(main, SetupLocationFragment.class).getView().findViewById(R.id.destination_location_view), R.id.location_search_icon);
        assertTrue(shownTexts(shown(main, SearchLocationFragment.class).getView()).containsAll(List.of("Home", place)));
    }

    /** Linked by the other account's code (an unknown code is refused), then unlinked. */
    @Test
    public void linkAndUnlinkTheAccount() {
        backend.addUser("+12025550111", "pat@example.com", "pat-secret-1", "Pat", "Parent");
        // The other account's account_code is the value that links the rider to it.
        String parentCode = backend.user("+12025550111").getAsJsonObject("profile").get("account_code").getAsString();
        signIn();
        ToolbarContentActivity screen = openSettings();

        tap(screen.findViewById(R.id.content), "Link Account");
        // An unknown code is refused in a dialog, which is pressed away before the real code is
        // tried.
        answer("A999");
        waitUntil("the refusal", () -> dialogText().contains("No account has this code"));
        press(BUTTON_POSITIVE);

        tap(screen.findViewById(R.id.content), "Link Account");
        answer(parentCode);
        waitUntil("the link shows", () -> rows(screen).contains("Pat Parent"));
        assertTrue(rows(screen).contains("Unlink"));

        tap(screen.findViewById(R.id.content), "Unlink");
        waitUntil("the link is gone", () -> rows(screen).contains("Link Account"));
        // Unlinking removes parent_id from the rider's profile on the backend.
        assertFalse(backend.user(PHONE).getAsJsonObject("profile").has("parent_id"));
    }

    @Test
    public void theAccountAndPanicRowsOpenTheProfile() {
        signIn();
        ToolbarContentActivity screen = openSettings();
        tap(screen.findViewById(R.id.content), "Ann Rider");
        assertNotNull(shown(screen, EditProfileFragment.class));
        // Back leaves the profile editor, and idle() lets the settings fragment return before its
        // rows are waited on.
        screen.onBackPressed();
        idle();
        waitUntil("the settings show again", () -> rows(screen).contains("Log out"));
        tap(screen.findViewById(R.id.content), "Edit");
        assertNotNull(shown(screen, EditProfileFragment.class));
    }
}
