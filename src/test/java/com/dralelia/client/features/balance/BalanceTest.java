/*
 * Drives the balance screen against the test backend. Each test signs in, seeds the backend with a
 * top-up and, where needed, a certificate, opens the screen from the drawer and reads what it
 * shows. balance() and redeem() act on the screen field, so a test must assign it before calling
 * them. Values shown after the backend answers are read through waitUntil.
 */
package com.dralelia.client.features.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ProgressDialogFragment;
import com.dralelia.client.features.main.ToolbarContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The balance from the menu, its history tab, and a gift certificate redeemed into it. */
public class BalanceTest extends AppTestBase {

    private ToolbarContentActivity screen;

    private String balance() {
        // Reads balance_value of the BalanceFragment now shown, as two decimals: a top-up of 20
        // reads "20.00".
        return ((TextView) shown(screen, BalanceFragment.class).getView().findViewById(R.id.balance_value)).getText().toString();
    }

    /**
     * Opens the redeem dialog, types the code and confirms without waiting; callers wait on the
     * toast or balance that follows.
     */
    private void redeem(String code) {
        click(screen.findViewById(R.id.content), R.id.redeem_gift_certificate);
        ((TextView) dialog().findViewById(R.id.gift_code)).setText(code);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void balanceHistoryAndAGiftCertificate() {
        signIn();
        backend.addTopUp(PHONE, 20);
        backend.addGiftCertificate("SPRING10", 10);
        screen = fromDrawer(startApp(), R.id.nav_balance);
        waitUntil("the balance shows", () -> balance().equals("20.00"));

        // The certificate was added as SPRING10, so redeeming it in lower case checks that case
        // does not matter.
        redeem("spring10");
        waitUntil("the certificate is added", () -> "Gift certificate added".equals(ShadowToast.getTextOfLatestToast()));
        // 20 from the top-up plus 10 from the certificate gives 30.00.
        waitUntil("the new balance shows", () -> balance().equals("30.00"));

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 is the history: after the header, the certificate's 10.00 sits above the earlier
        // top-up's 20.00, and the varying dates match .+.
        waitUntil("the history shows both", () -> text(shown(screen, BalanceHistoryFragment.class).getView().findViewById(R.id.recycler_view))
                .matches("Description\nDate\nAmount\nAnn Rider\n.+\n10.00\nAnn Rider\n.+\n20.00\n"));
    }

    /** An empty code is refused before anything is sent; a code the backend doesn't know gets its answer shown. */
    @Test
    public void giftCertificateCodesThatAddNothing() {
        signIn();
        backend.addTopUp(PHONE, 20);
        screen = fromDrawer(startApp(), R.id.nav_balance);

        redeem("");
        assertEquals("Please enter a gift certificate code.", ShadowToast.getTextOfLatestToast());
        // No progress dialog means the empty code was refused before any request.
        assertNull(shown(screen, ProgressDialogFragment.class));

        redeem("NOSUCHCODE");
        waitUntil("the answer shows", () -> ShadowToast.getTextOfLatestToast().equals("This gift certificate is not valid or was already used"));
        assertEquals("20.00", balance());
    }

    /** A history refresh that fails (the backend is down) says so and keeps the entries shown. */
    @Test
    public void failedHistoryRefresh() {
        signIn();
        backend.addTopUp(PHONE, 20);
        screen = fromDrawer(startApp(), R.id.nav_balance);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Lets the page switch settle so the history fragment is in place before it is looked up.
        idle();
        BalanceHistoryFragment history = shown(screen, BalanceHistoryFragment.class);
        waitUntil("the entry shows", () -> text(history.getView()).contains("20.00"));

        backend.serviceDown(true);
        // Runs the refresh directly, without a swipe, while the backend is down.
        history.onRefresh();
        waitUntil("the failure is told", () -> history.getChildFragmentManager()
                .findFragmentByTag(BalanceHistoryFragment.TAG_BALANCE_HISTORY_LOAD_FAILED_DIALOG) != null);
        assertEquals("Refresh Failed", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(text(history.getView()).contains("20.00"));
    }
}
