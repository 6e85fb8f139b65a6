/*
 * Checks the receipt screen of a finished ride. receiptOfFinishedRide signs in, starts the app,
 * has the backend finish a ride, follows the main screen into the ToolbarContentActivity it opens,
 * and waits until ReceiptFragment shows the fare. Tests then drive the tip dialog, the rating bar
 * (through rate's synthetic touches), the review field, the memo and driver buttons, and the
 * toolbar's submit action, and read the results back from the backend order. A rated ride reached
 * through the orders drawer shows its receipt read-only.
 */
package com.dralelia.client.features.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.orders.OrdersPastFragment;
import com.dralelia.client.features.orders.details.OrderDetailFragment;
import com.dralelia.client.features.tips.TipDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The receipt of a finished ride. */
@Config(qualifiers = "h2000dp")
public class ReceiptTest extends AppTestBase {

    /**
     * The id of the finished ride, used to read the order back from the backend.
     */
    private long ride;
    private ToolbarContentActivity screen;
    private View receipt;

    /** A ride finished while the app is open: the app shows its receipt. */
    private void receiptOfFinishedRide() {
        signIn();
        MainActivity main = startApp();
        ride = finishedRide();
        // The main screen opens the receipt by itself once the ride finishes; follow picks up that
        // activity.
        screen = follow(main, ToolbarContentActivity.class);
        receipt = shown(screen, ReceiptFragment.class).getView();
        waitUntil("the receipt shows the ride", () -> text(receipt).contains("$8.57"));
    }

    /**
     * The submit control is the action view of the menu_submit item, so its enabled state and
     * clicks go through this Button, not the MenuItem.
     */
    private Button submit() {
        return (Button) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_submit).getActionView();
    }

    @Test
    public void finishedRideReceiptTakesATipAndARating() {
        receiptOfFinishedRide();
        assertTrue(text(receipt), text(receipt).contains("$8.57\n\nJohn | Standard\nToyota | Camry | White\n"));
        assertEquals("2.38 km", ((TextView) receipt.findViewById(R.id.receipt_ride_distance)).getText().toString());

        click(receipt, R.id.receipt_add_tip);
        assertEquals("Ride cost: $8.57", ((TextView) dialog().findViewById(R.id.tip_ride_cost)).getText().toString());
        // 15% of $8.57 is 1.2855, shown as $1.29; the backend then stores exactly 1.29.
        assertEquals("15% ($1.29)", ((TextView) dialog().findViewById(R.id.tip_option_second)).getText().toString());
        dialog().findViewById(R.id.tip_option_second).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the tip shows", () -> receipt.findViewById(R.id.receipt_tip_value).isShown());
        assertEquals("Tip: $1.29", ((TextView) receipt.findViewById(R.id.receipt_tip_value)).getText().toString());
        assertEquals(1.29, backend.order(ride).get("tip_value").getAsDouble(), 0);

        rate(receipt.findViewById(R.id.receipt_rating), 4);
        type(receipt, R.id.receipt_review, "Smooth ride");
        submit().performClick();
        // A submitted rating finishes the receipt screen, and the backend keeps the rating and
        // text as the order's first review.
        waitUntil("the receipt closes", screen::isFinishing);
        JsonObject review = backend.order(ride).getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals(4, review.get("rating").getAsDouble(), 0);
        assertEquals("Smooth ride", review.get("review").getAsString());
    }

    @Test
    public void submitIsEnabledFromOneStarWithAHintForTheRating() {
        receiptOfFinishedRide();
        // Submit stays disabled until at least one star is set. The review hint then follows the
        // rating: 1 star asks what went wrong, 3 asks how it could be better, 5 asks what was
        // liked.
        assertFalse(submit().isEnabled());
        EditText review = receipt.findViewById(R.id.receipt_review);
        rate(receipt.findViewById(R.id.receipt_rating), 1);
        assertTrue(submit().isEnabled());
        assertEquals("What went wrong?", review.getHint().toString());
        rate(receipt.findViewById(R.id.receipt_rating), 3);
        assertEquals("How could your ride be better?", review.getHint().toString());
        rate(receipt.findViewById(R.id.receipt_rating), 5);
        assertEquals("What did you like?", review.getHint().toString());
    }

    @Test
    public void tipOfNoAmountIsRefusedAndAFailedTipCanBeTriedAgain() {
        receiptOfFinishedRide();
        click(receipt, R.id.receipt_add_tip);
        // The TipDialog is taken as an AlertDialog so its positive button can be clicked directly;
        // a failed check leaves the dialog open.
        AlertDialog tip = (AlertDialog) shown(screen, TipDialog.class).getDialog();
        tip.findViewById(R.id.tip_option_custom).performClick();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // String.valueOf turns a missing error into "null", so the assert fails with readable text
        // instead of throwing.
        assertEquals("Please enter a tip amount.", String.valueOf(((EditText) tip.findViewById(R.id.tip_custom_amount)).getError()));

        ((EditText) tip.findViewById(R.id.tip_custom_amount)).setText("2.5");
        // With the backend down, the tip call fails and a separate "Tip Failed" dialog opens over
        // the tip dialog, which is why the wait is for dialog() to change.
        backend.serviceDown(true);
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the tip fails", () -> dialog() != tip);
        assertTrue(text(dialog().getWindow().getDecorView()).startsWith("Tip Failed\nThe service is down for maintenance, please try again later\n"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue("the tip dialog stays", tip.isShowing());
        // Closing the failure dialog keeps the tip dialog for a retry, and no tip is stored.
        assertEquals(0, backend.order(ride).get("tip_value").getAsDouble(), 0);

        backend.serviceDown(false);
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the tip is added", () -> !tip.isShowing());
        assertEquals(2.5, backend.order(ride).get("tip_value").getAsDouble(), 0);
        // A tip of 2.5 shows with two decimals as $2.50.
        waitUntil("the tip shows", () -> "Tip: $2.50".contentEquals(((TextView) receipt.findViewById(R.id.receipt_tip_value)).getText()));
    }

    @Test
    public void expenseMemoIsSavedAndShown() {
        receiptOfFinishedRide();
        click(receipt, R.id.receipt_add_expense_memo);
        ((EditText) dialog().findViewById(R.id.dialog_text)).setText("Client visit, Acme");
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the memo shows", () -> receipt.findViewById(R.id.receipt_expense_memo).isShown());
        assertEquals("Client visit, Acme", ((TextView) receipt.findViewById(R.id.receipt_expense_memo)).getText().toString());
        // Once the memo is saved, the add-memo button is hidden and the memo text shows in its
        // place.
        assertFalse(receipt.findViewById(R.id.receipt_add_expense_memo).isShown());
        assertEquals("Client visit, Acme", backend.order(ride).get("memo").getAsString());
    }

    @Test
    public void driverCanBeFavouritedOrBlocked() {
        receiptOfFinishedRide();
        click(receipt, R.id.receipt_favorite);
        assertEquals("Driver added to favorites", ShadowToast.getTextOfLatestToast());
        // Favouriting puts the driver in the list getDrivers(1) returns; blocking then puts them
        // in the list for 2 and leaves the list for 1 empty.
        assertEquals("John", service.getDrivers(1).toBlocking().first().get(0).getName());
        click(receipt, R.id.receipt_block);
        assertEquals("Driver blocked", ShadowToast.getTextOfLatestToast());
        assertEquals("John", service.getDrivers(2).toBlocking().first().get(0).getName());
        assertTrue(service.getDrivers(1).toBlocking().first().isEmpty());
    }

    @Test
    public void ratedRideReceiptIsLocked() {
        signIn();
        ride = finishedRide();
        // The rating goes straight through the service before the app starts, so the receipt is
        // reached from the orders drawer, through the past order and its details.
        service.submitRating(ride, 5, "Great driver").toBlocking().first();
        screen = fromDrawer(startApp(), R.id.nav_orders);
        RecyclerView list = shown(screen, OrdersPastFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("the ride is listed", () -> list.getChildCount() > 0);
        click(list.getChildAt(0), R.id.order_past_view_details);
        RecyclerView details = shown(screen, OrderDetailFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("the details show", () -> details.getChildCount() > 0);
        click(details, R.id.order_detail_view_receipt);
        receipt = shown(screen, ReceiptFragment.class).getView();
        waitUntil("the receipt shows the review", () -> text(receipt).contains("Your Rating"));
        RatingBar stars = receipt.findViewById(R.id.receipt_rating);
        assertEquals(5, stars.getRating(), 0);
        // A stored rating locks the receipt: the stars become an indicator, the review is
        // disabled, and the submit item is hidden.
        assertTrue(stars.isIndicator());
        assertEquals("Great driver", ((EditText) receipt.findViewById(R.id.receipt_review)).getText().toString());
        assertFalse(receipt.findViewById(R.id.receipt_review).isEnabled());
        assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_submit).isVisible());
    }

    /** Taps the rating bar on the given star, as a finger would. */
    private static void rate(RatingBar bar, int stars) {
        // Aims at the middle of the chosen star within the padded width; with a width of 500, no
        // padding, 5 stars and stars = 4, x = 500 * 3.5 / 5 = 350, the center of the fourth
        // 100-pixel slice.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
