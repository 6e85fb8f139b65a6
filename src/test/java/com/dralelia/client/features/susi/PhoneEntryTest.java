package com.dralelia.client.features.susi;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.dralelia.client.R;
import com.dralelia.client.features.susi.fragments.LoginFragmentNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.List;

/**
 * The number typed on the first screen decides between signing in and registering; an unknown
 * number's way on to registration is RegistrationTest's start.
 */
public class PhoneEntryTest extends SignInTestBase {

    @Test
    public void registeredNumberOpensLoginPrefilled() {
        backend.addUser(PHONE, "ann@example.com", PASSWORD, "Ann", "Rider");
        SusiActivity susi = openSignIn();
        // The country code starts at +1.
        assertEquals("+1", ((TextView) screen(susi).getView().findViewById(R.id.country_code)).getText().toString());
        enterPhone(susi, "2025550143");
        assertTrue(screen(susi) instanceof LoginFragmentNew);
        // The login step is filled with the whole number, country code plus the typed digits.
        assertEquals(PHONE, ((TextView) screen(susi).getView().findViewById(R.id.username_et)).getText().toString());
    }

    /** The country list filtered by typing: the row picked is the country whose code is set. */
    @Test
    public void countryPickedFromFilteredList() {
        SusiActivity susi = openSignIn();
        click(screen(susi).getView(), R.id.code_dropdown_button);
        // The popup is opened first so its list exists to be filtered.
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        type(screen(susi).getView(), R.id.country_code_auto_complete, "Germany");
        // Typing narrows the list to exactly one row.
        waitUntil("the list is filtered", () -> shownTexts(rows).equals(List.of("Germany (+49)")));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Idle so the picked row is applied before the code is read.
        idle();
        assertEquals("+49", ((TextView) screen(susi).getView().findViewById(R.id.country_code)).getText().toString());
    }
}
