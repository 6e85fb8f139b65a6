package com.dralelia.client.features.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ProgressDialogFragment;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.payment.fragments.PaymentMethodsFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The payment-method list from the menu; its long-press menu sets the default card or deletes one. */
public class PaymentMethodsTest extends AppTestBase {

    /**
     * Set by openPaymentMethods(); the helpers below read the fragment from it.
     */
    private ToolbarContentActivity screen;

    /** The rider's two payment methods, from the drawer of the app as it starts. */
    private void openPaymentMethods() {
        screen = fromDrawer(startApp(), R.id.nav_payment);
        // Both cards must be on screen before any row index is used.
        waitUntil("the cards are listed", () -> rows().size() == 2);
    }

    private RecyclerView list() {
        return shown(screen, PaymentMethodsFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /** Each row's text, "✓" after the one with the default checkmark. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        // Only laid-out children are counted. Two cards fit, so every card is a child here.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.card_number);
            // Index 2 is the right-hand compound drawable (left, top, right, bottom order), where
            // the default checkmark is drawn.
            rows.add(row.getText() + (row.getCompoundDrawables()[2] != null ? " ✓" : ""));
        }
        return rows;
    }

    /** Long-presses the row and picks the entry of its menu (0 set default, 1 delete). */
    private void longPressMenu(int row, int entry) {
        list().getChildAt(row).performLongClick();
        idle();
        // The menu is a platform AlertDialog list, so the entry index follows the menu's order.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        idle();
    }

    private List<String> backendCards() {
        List<String> cards = new ArrayList<>();
        for (JsonElement card : backend.user(PHONE).getAsJsonArray("payment_methods")) {
            cards.add(card.getAsJsonObject().get("last_numbers").getAsString()
                    + (card.getAsJsonObject().get("is_default").getAsBoolean() ? " default" : ""));
        }
        return cards;
    }

    @Test
    public void listSetDefaultAndDelete() {
        signIn();
        backend.addPaymentMethod(PHONE, "Visa", "1111");
        backend.addPaymentMethod(PHONE, "MasterCard", "4444");
        openPaymentMethods();
        // The first card added is the default until another is chosen.
        assertEquals(List.of("**** 1111 ✓", "**** 4444"), rows());

        longPressMenu(1, 0);
        waitUntil("the default moves", () -> rows().get(1).endsWith("✓"));
        assertEquals(List.of("**** 1111", "**** 4444 ✓"), rows());

        longPressMenu(0, 1);
        // Delete sits on the negative button. Checking its label first makes a swapped button fail
        // here rather than press the wrong one.
        assertEquals("Delete", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        waitUntil("the card leaves the list", () -> rows().size() == 1);
        assertEquals(List.of("**** 4444 ✓"), rows());
        // The server keeps only 4444, which is now the default.
        assertEquals(List.of("4444 default"), backendCards());
    }

    /**
     * The dialog's Cancel (its positive button) keeps the card; a delete the server refuses (the
     * card was removed on another of the rider's devices meanwhile) leaves the list as it was and
     * no loading spinner behind.
     */
    @Test
    public void deleteCancelledOrRefusedKeepsTheList() {
        signIn();
        long removedElsewhere = backend.addPaymentMethod(PHONE, "Visa", "1111");
        backend.addPaymentMethod(PHONE, "MasterCard", "4444");
        openPaymentMethods();

        longPressMenu(0, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        // Cancel (the positive button) leaves both cards on the server, and 1111 is still the
        // default.
        assertEquals(List.of("1111 default", "4444"), backendCards());

        // This removes the card through the service, not the screen, so the list still shows it
        // and the next delete is refused.
        service.deletePaymentMethod(removedElsewhere).toBlocking().first();
        longPressMenu(0, 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        // A refusal must also take down the ProgressDialogFragment the delete put up.
        waitUntil("the refusal takes the spinner away", () -> shown(screen, ProgressDialogFragment.class) == null);
        assertEquals(List.of("**** 1111 ✓", "**** 4444"), rows());
    }
}
