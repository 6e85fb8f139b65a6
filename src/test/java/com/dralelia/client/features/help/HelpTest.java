/*
 * Robolectric tests that sign in, open the help screen from the main screen's drawer, tap its rows
 * by their text, and check either the intent a row starts or the title and page it shows. The
 * helpers cover the shared steps: openHelp reaches the screen, content finds its list of rows, and
 * started takes the next intent the screen launched. The tall-screen qualifier on the class
 * applies to every test.
 */
package com.dralelia.client.features.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import taxibackend.TaxiBackend;
import toothpick.Toothpick;

/** The help screen and what its rows open. */
@Config(qualifiers = "h1200dp")
public class HelpTest extends AppTestBase {

    /**
     * Signing in must come before the app starts, so the drawer leads to the signed-in help
     * screen.
     */
    private ToolbarContentActivity openHelp() {
        signIn();
        return fromDrawer(startApp(), R.id.nav_help);
    }

    private View content(Activity screen) {
        return screen.findViewById(R.id.content);
    }

    /**
     * Robolectric removes the intent it returns from the shadow's queue, so each call yields the
     * next launch in order, or null if nothing more was started.
     */
    private Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void emailUsWritesToSupport() {
        ToolbarContentActivity help = openHelp();
        // Comparing lists also checks the order of the rows. The last entry is the value shown
        // under the App Version label.
        assertEquals(List.of("Tutorial", "Feedback", "Email Us", "Call Customer Care", "Legal", "Social Links",
                "Terms and Conditions", "Language", "Send Logs", "App Version", "1.0.7(6)"), shownTexts(content(help)));
        tap(content(help), "Email Us");
        Intent mail = started(help);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@example.com"), mail.getData());
    }

    /** The demo number until the city is known, then the city's care number. */
    @Test
    public void callCareDialsTheCitysNumber() {
        // The help screen is reached by hand rather than through openHelp, because the main screen
        // is needed later to pick an address.
        signIn();
        MainActivity main = startApp();
        ToolbarContentActivity help = fromDrawer(main, R.id.nav_help);
        tap(content(help), "Call Customer Care");
        Intent dial = started(help);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+10000000000"), dial.getData());

        // Picking an address at the backend's default coordinates is what makes a city known to
        // the app.
        main.onPickAddress(101, new CharSequence[]{"1 Broadway"}, TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        OrderContext context = Toothpick.openScope(TaxiApplication.class).getInstance(OrderContext.class);
        // City details arrive asynchronously, so the test polls the OrderContext from the app-wide
        // Toothpick scope before tapping again.
        waitUntil("the city is known", () -> context.getCityDetails() != null);
        // The same help screen is tapped again without reopening it, so the row reads the care
        // number at tap time.
        tap(content(help), "Call Customer Care");
        assertEquals(Uri.parse("tel:+12125550100"), started(help).getData());
    }

    /** With no link for them, legal and terms show the service's texts. */
    @Test
    public void legalAndTermsShowTheServicesTexts() {
        ToolbarContentActivity help = openHelp();
        tap(content(help), "Legal");
        assertEquals("Legal", help.getTitle().toString());
        waitUntil("the legal text shows", () -> page(help).contains("<h1>Legal</h1><p>The service is run by its operator.</p>"));

        // Back leaves the legal page but stays in the same activity. The idle call lets the row
        // list settle before the next tap.
        help.onBackPressed();
        idle();
        tap(content(help), "Terms and Conditions");
        assertEquals("Terms and Conditions", help.getTitle().toString());
        waitUntil("the terms show", () -> page(help).contains("<h1>Terms of use</h1>"));
    }

    private String page(Activity screen) {
        // This reads the last HTML handed to loadDataWithBaseURL. An empty string is returned
        // before any load, so the waitUntil checks keep polling instead of failing on null.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        return loaded != null ? loaded.data : "";
    }

    @Test
    public void socialLinksOpenInTheBrowser() {
        ToolbarContentActivity help = openHelp();
        tap(content(help), "Social Links");
        assertEquals(List.of("Facebook", "Twitter", "Instagram"), shownTexts(content(help)));
        tap(content(help), "Twitter");
        Intent page = started(help);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://example.com/twitter"), page.getData());
    }

    @Test
    public void sendLogsSharesTheLogFile() throws Exception {
        ToolbarContentActivity help = openHelp();
        tap(content(help), "Send Logs");
        // The chooser starts only after the log file is written. peek waits without consuming the
        // intent, so started can still take it.
        waitUntil("the share chooser", () -> shadowOf(help).peekNextStartedActivity() != null);
        Intent chooser = started(help);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, and that intent carries the log file as a
        // content Uri, which is read back through the content resolver.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri logs = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", logs.getScheme());
        String text = new String(help.getContentResolver().openInputStream(logs).readAllBytes());
        // The whole text is passed as the message, so a failure shows what the file held.
        assertTrue(text, text.startsWith("app: com.dralelia.client 1.0.7\n"));
    }
}
