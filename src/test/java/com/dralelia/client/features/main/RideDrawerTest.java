/*
 * Tests the main screen's navigation drawer: its header shows the rider's name, referrer code and
 * wallet balance, and its menu holds a switch for paying from the balance. One test tops up the
 * balance on the backend and shows that coming back from the balance screen refreshes the header.
 * The other turns the switch off and restarts the app, then checks that the stored setting and the
 * next order both keep that choice.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralelia.client.R;
import com.google.android.material.navigation.NavigationView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;

import java.util.List;

/** The drawer's header and the use-balance switch. */
public class RideDrawerTest extends RideTest {

    @Test
    public void drawerHeaderAndBalance() {
        MainActivity main = homeAtCurrentLocation();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The expected code comes from the backend's stored profile for the signed-in phone, so
        // the test does not depend on how codes are made.
        String code = backend.user(PHONE).getAsJsonObject("profile").get("referrer_code").getAsString();
        assertEquals(List.of("Ann Rider", "Your code: " + code), List.of(text(drawer, R.id.user_name), text(drawer, R.id.referrer_code)));
        waitUntil("the balance is shown", () -> "$0.00".equals(text(drawer, R.id.use_client_balance_credit)));
        assertTrue("balance payment is on at the first run", useBalance(main).isChecked()
                && service.getUserSettings().toBlocking().first().getUseBalanceForPayment());

        // The top-up happens on the backend only, so the header stays at $0.00 until the app
        // fetches again; opening and leaving the balance screen makes it fetch.
        backend.addTopUp(PHONE, 20);
        ToolbarContentActivity balance = fromDrawer(main, R.id.nav_balance);
        balance.finish();
        returnTo(main, balance);
        waitUntil("the header has the new balance", () -> "$20.00".equals(text(drawer, R.id.use_client_balance_credit)));
    }

    @Test
    public void useBalanceSwitchIsKept() {
        signIn();
        MainActivity main = startApp();
        waitUntil("balance payment is on at the first run", () -> useBalance(main).isChecked());
        useBalance(main).performClick();
        idle();
        main.finish();

        MainActivity again = startApp();
        idle();
        idle();
        // The switch on the new screen and the stored user setting must both be off, and an order
        // placed now sends 0 for use_balance_for_payment.
        assertFalse("the rider's choice stays", useBalance(again).isChecked() || service.getUserSettings().toBlocking().first().getUseBalanceForPayment());
        long id = orderRide(null);
        assertEquals(0, backend.order(id).getAsJsonObject("extras").get("use_balance_for_payment").getAsInt());
    }

    /**
     * The switch is not a plain menu item: it sits inside the action view of the use-balance menu
     * entry, so it is reached through that item.
     */
    static SwitchButton useBalance(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_use_client_balance)
                .getActionView().findViewById(R.id.use_client_balance_switch);
    }
}
