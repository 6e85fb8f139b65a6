/*
 * Runs one accepted ride through the driver's three ways of reaching the rider: a chat message
 * answered with a typed reply, a buzz, and a call request that opens the dialer. Each one is sent
 * through the backend and awaited as a dialog under its MainActivity tag or as the alert text. The
 * reply is checked in the backend order's extras, and the call in the next started intent.
 */
package com.dralelia.client.features.main;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dralelia.client.R;

import org.junit.Test;

/**
 * The driver's chat, buzz and call request during the ride (the ones that come while the app
 * is away are BackgroundReplayTest's).
 */
public class OrderDriverContactTest extends OrderTest {

    /**
     * The text sits as the first item of the AlertDialog's list adapter; String.valueOf turns that
     * item into text for comparing with the formatted strings.
     */
    private String message(DialogFragment dialog) {
        return String.valueOf(((AlertDialog) dialog.getDialog()).getListView().getAdapter().getItem(0));
    }

    /**
     * Waits until a fragment with the tag exists; dialog then asserts it and casts it, so a
     * non-null DialogFragment is returned.
     */
    private DialogFragment awaitDialog(String tag) {
        waitUntil(tag + " shows", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return dialog(main.getSupportFragmentManager(), tag);
    }

    @Test
    public void theDriverWritesBuzzesAndAsksForACall() {
        long id = acceptedOrder();
        backend.driverMessage(id, "I am outside");
        DialogFragment shown = awaitDialog(MainActivity.TAG_CONVERSATION_MESSAGE);
        assertEquals(string(R.string.conversation_message_from_driver, "I am outside"), message(shown));
        // The negative button of the driver's message is expected to open the reply input dialog,
        // which is looked up right after press has idled.
        press(shown, BUTTON_NEGATIVE);
        DialogFragment reply = dialog(main.getSupportFragmentManager(), MainActivity.TAG_CHAT_MSG_INPUT_DIALOG);
        ((EditText) reply.getDialog().findViewById(R.id.dialog_text)).setText("Coming down");
        press(reply, BUTTON_POSITIVE);
        // The wait is for the client_messages key to exist; once it does, a single reply gives a
        // one-element JSON array.
        waitUntil("the reply reaches the driver", () -> backend.order(id).getAsJsonObject("extras").has("client_messages"));
        assertEquals("[\"Coming down\"]", backend.order(id).getAsJsonObject("extras").get("client_messages").toString());

        backend.buzz(id);
        waitUntil("the buzz shows", () -> string(R.string.conversation_buzz).equals(alertMessage()));

        backend.callRequest(id);
        DialogFragment request = awaitDialog(MainActivity.TAG_CALL_DRIVER_REQUESTED);
        // +12125550101 is the phone number the backend reports for the accepting driver, formatted
        // into the request text and later into the dial URI.
        assertEquals(string(R.string.call_driver_request_message, "+12125550101"), message(request));
        press(request, BUTTON_POSITIVE);
        // getNextStartedActivity takes the intent off the queue; ACTION_DIAL with a tel: URI opens
        // the dialer without placing the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+12125550101", dial.getDataString());
    }
}
