/*
 * Tests the products order: adding items with quantities, setting an offered fee and submitting
 * the result as a ride, plus the checks that refuse empty fields. Each step works through dialogs.
 * One helper types into the fields of the dialog on top and presses its submit button, and another
 * clears the toasts and returns the one that submit produced. The flow starts by submitting the
 * addProducts event to the application-scope order state, which brings up the products fragment.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.features.products.AddProductsFragment;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import toothpick.Toothpick;

/**
 * The products order. Only the products flavour (config_has_products_list, off here) leads to
 * it: its pin sends addProducts where this one sends confirmOrder, so these tests send that event.
 */
public class RideProductsTest extends RideTest {

    @Test
    public void orderProducts() {
        MainActivity main = withDestination();
        View products = products(main);
        click(products, R.id.add_products);
        fill(R.id.product_name, "Milk", R.id.product_quantity, "2");
        // The first row is the add button's text, and each added item follows as quantity × name.
        assertEquals(List.of("Add item", "2 × Milk"), shownTexts(products));
        // The first tap asks for the fee; once a fee is set, the next tap moves on to the ride
        // setup screen.
        click(products, R.id.fab_add_new);
        fill(R.id.offered_fee, "15");
        click(products, R.id.fab_add_new);

        View ride = shown(main, NewSetupRideFragment.class).getView();
        payInCash(ride);
        click(ride, R.id.setup_ride_submit);
        waitUntil("the ride is ordered", () -> shown(main, SearchDriverFragment.class) != null && backend.lastOrderId(PHONE) != null);
        JsonObject sent = backend.order(backend.lastOrderId(PHONE)).getAsJsonObject("extras");
        // The item is sent in request_items as name:quantity, and the typed fee 15 goes out as
        // 15.0.
        assertEquals(List.of("Milk:2", "15.0"), List.of(sent.get("request_items").getAsString(), sent.get("offered_fee").getAsString()));
    }

    @Test
    public void allFieldsRequired() {
        signIn();
        MainActivity main = startApp();
        View products = products(main);
        click(products, R.id.add_products);
        Dialog item = ShadowDialog.getLatestDialog();
        // Leaving either field empty gives the same toast, keeps the dialog open and adds nothing
        // to the list.
        assertEquals("All fields Required", refused(R.id.product_name, "", R.id.product_quantity, "2"));
        assertEquals("All fields Required", refused(R.id.product_name, "Milk", R.id.product_quantity, ""));
        assertTrue(item.isShowing());
        item.dismiss();
        assertEquals(List.of("Add item"), shownTexts(products));

        click(products, R.id.fab_add_new);
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("All fields Required", refused(R.id.offered_fee, ""));
        assertTrue(fee.isShowing());
        click(fee.getWindow().getDecorView(), R.id.fab_cancel);
        click(products, R.id.fab_add_new);
        // Cancelling leaves no fee set, so the button opens a new fee dialog instead of moving on.
        assertTrue("a cancelled fee is asked again", ShadowDialog.getLatestDialog() != fee && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main, AddProductsFragment.class).isResumed());
    }

    /** The products screen, as the products flavour's pin opens it. */
    View products(MainActivity main) {
        // The event goes to the OrderStateViewModel held in the application scope, and idle lets
        // the fragment change finish before the view is read.
        Toothpick.openScope(TaxiApplication.class).getInstance(OrderStateViewModel.class).submitEvent(OrderEvent.addProducts);
        idle();
        return shown(main, AddProductsFragment.class).getView();
    }

    /** The toast the dialog on top answers the fields with. */
    String refused(Object... fields) {
        // Cleared first, so the text read afterwards is this submit's toast and not one left over
        // from an earlier step.
        ShadowToast.reset();
        fill(fields);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the fields of the dialog on top (id, text, id, text …) and taps its submit button. */
    void fill(Object... fields) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fields come as pairs of view id and text; an odd count would read past the end of the
        // array.
        for (int i = 0; i < fields.length; i += 2) {
            type(dialog.getWindow().getDecorView(), (Integer) fields[i], (String) fields[i + 1]);
        }
        click(dialog.getWindow().getDecorView(), R.id.fab_submit);
    }
}
