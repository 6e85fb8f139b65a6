/*
 * Checks the referral invite. The rider's referrer_code is read from the backend profile, and the
 * drawer must show the referral entry and hide the plain share entry. The referral screen shows
 * the code and the message. Its submit button starts a chooser whose wrapped share text ends with
 * the code as the store link's referrer.
 */
package com.dralelia.client.features.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/** Inviting friends with the rider's referral code. */
public class ReferralTest extends AppTestBase {

    @Test
    public void theInviteCarriesTheRidersCode() {
        signIn();
        // The code is read from the backend before the app starts, so what the screen shows must
        // come from the rider's profile.
        String code = backend.user(PHONE).getAsJsonObject("profile").get("referrer_code").getAsString();
        MainActivity main = startApp();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_referral_share).isVisible());
        assertFalse(drawer.findItem(R.id.nav_share).isVisible());

        ToolbarContentActivity screen = fromDrawer(main, R.id.nav_referral_share);
        assertEquals(code, ((TextView) screen.findViewById(R.id.free_ride_referral)).getText().toString());
        assertEquals(app.getString(R.string.free_ride_message, "a free ride", "a ride credit", "your code"),
                ((TextView) screen.findViewById(R.id.free_ride_message)).getText().toString());

        click(screen.findViewById(R.id.content), R.id.free_ride_referral_submit);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER carries the actual share intent in EXTRA_INTENT, and its text ends with
        // referrer= followed by the code.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ann Rider invited you to ride with Taxi. Sign up here: "
                + "https://play.google.com/store/apps/details?id=com.dralelia.client&referrer=" + code,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
