/*
 * Checks the language list opened from help: its four entries in order, the checkmark on the app's
 * language, that picking another language finishes the screen and restarts it in that locale on
 * help, and that picking the current one changes nothing.
 */
package com.dralelia.client.features.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.help.HelpFragment;
import com.dralelia.client.features.main.ToolbarContentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The app's language, chosen from help. */
@Config(qualifiers = "h1200dp")
public class SelectLanguageTest extends AppTestBase {

    private ToolbarContentActivity openLanguages() {
        signIn();
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_help);
        tap(screen.findViewById(R.id.content), "Language");
        return screen;
    }

    /** The checkmark a row shows when its language is the app's. */
    private boolean checked(Activity screen, String language) {
        View content = screen.findViewById(R.id.content);
        // Looks at the first four rows, one per listed language; the checkmark is the right-hand
        // compound drawable, index 2 of getCompoundDrawables().
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) ((android.view.ViewGroup) content.findViewById(R.id.recycler_view)).getChildAt(i)
                    .findViewById(R.id.select_language_name);
            if (row.getText().toString().equals(language)) {
                return row.getCompoundDrawables()[2] != null;
            }
        }
        // Reached only when none of those four rows has the name.
        throw new AssertionError(language + " is not listed");
    }

    @Test
    public void switchingTheLanguageRestartsTheScreensInIt() {
        ToolbarContentActivity screen = openLanguages();
        assertEquals(List.of("English", "Deutsch", "Français", "Español"), shownTexts(screen.findViewById(R.id.content)));
        assertTrue(checked(screen, "English"));

        tap(screen.findViewById(R.id.content), "Deutsch");
        // The screen finishes and starts its replacement, which follow picks up.
        waitUntil("the screens restart", screen::isFinishing);
        ToolbarContentActivity restarted = follow(screen, ToolbarContentActivity.class);
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The restarted screen comes back on help, not on the language list.
        assertTrue(shown(restarted, HelpFragment.class) != null);

        tap(restarted.findViewById(R.id.content), "Language");
        assertTrue(checked(restarted, "Deutsch"));
        assertFalse(checked(restarted, "English"));
    }

    @Test
    public void theCurrentLanguageStaysAsItIs() {
        ToolbarContentActivity screen = openLanguages();
        tap(screen.findViewById(R.id.content), "English");
        assertFalse(screen.isFinishing());
        // Nothing is restarted for the language already in use.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
