/*
 * Signs in, seeds top-ups in the test backend and opens the credit-card entry of the drawer, then
 * reads the history list back as text. The list renders each top-up as two lines, a date and then
 * an amount, newest first. It loads ten top-ups at a time and fetches the rest on scrolling. The
 * top-up button swaps in a web page whose URL carries the stored user's token. A refresh while the
 * backend is down shows a dialog that is found by its tag.
 */
package com.dralelia.client.features.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.data.DataStore;

import org.junit.Test;

import java.util.List;

import toothpick.Toothpick;

/** The card top-ups from the menu, then the top-up web page. */
public class TopUpTest extends AppTestBase {

    @Test
    public void historyThenTheTopUpPage() {
        signIn();
        backend.addTopUp(PHONE, 25);
        backend.addTopUp(PHONE, 40);
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_credit_card);

        RecyclerView list = shown(screen, CreditCardTopUpHistoryFragment.class).getView().findViewById(R.id.recycler_view);
        // Four lines make two top-ups, each a date line followed by an amount line.
        waitUntil("the top-ups are listed", () -> text(list).split("\n").length >= 4);
        String[] rows = text(list).split("\n");
        assertEquals(List.of("40.00", "25.00"), List.of(rows[1], rows[3]));
        assertTrue(rows[0], rows[0].matches("\\d+/\\d+/\\d+, .+"));

        click(screen.findViewById(R.id.content), R.id.top_up_submit);
        CreditCardTopUpWebFragment page = shown(screen, CreditCardTopUpWebFragment.class);
        String token = Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).getUser().getToken();
        // The token is read from DataStore after sign-in, so the URL must carry the session's
        // current token.
        assertEquals("http://127.0.0.1:18080/legacy/api/client-topup.php?token=" + token,
                shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Top Up", screen.getTitle().toString());
    }

    /**
     * Top-ups come ten at a time, the next ten as the list nears its end; a refresh that fails
     * (the backend is down) says so and keeps what the list shows.
     */
    @Test
    public void pagesAndAFailedRefresh() {
        signIn();
        for (int i = 1; i <= 12; i++) {
            // Amounts 1 to 12 are added in order, so the newest, 12.00, heads the list and 1.00
            // ends it.
            backend.addTopUp(PHONE, i);
        }
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_credit_card);
        CreditCardTopUpHistoryFragment history = shown(screen, CreditCardTopUpHistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recycler_view);
        waitUntil("the first page is listed", () -> list.getAdapter().getItemCount() == 10);
        // Showing row 9, the last of the first page, is what fetches the remaining two.
        list.scrollToPosition(9);
        waitUntil("the second page is listed", () -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        idle();
        String[] shown = text(list).split("\n");
        // With two lines per row, length-3 and length-1 are the amounts of the last two rows: 2.00
        // and 1.00.
        assertEquals(List.of("2.00", "1.00"), List.of(shown[shown.length - 3], shown[shown.length - 1]));

        backend.serviceDown(true);
        history.onRefresh();
        waitUntil("the failure is told", () -> history.getChildFragmentManager()
                .findFragmentByTag(CreditCardTopUpHistoryFragment.TAG_TOP_UP_LOAD_FAILED_DIALOG) != null);
        assertEquals("Refresh Failed", ((android.widget.TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        idle();
        // Twelve is the number of top-ups alone, so the failed refresh neither dropped the loaded
        // rows nor added one.
        assertEquals("no row is left loading", 12, list.getAdapter().getItemCount());
    }
}
