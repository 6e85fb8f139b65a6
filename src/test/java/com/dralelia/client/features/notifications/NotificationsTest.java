/*
 * Sends the rider two notifications through the backend, opens the notifications screen from the
 * drawer, and checks that a left swipe removes a row both from the list and from the server's
 * "notifications" array. messages reads the message text of each laid-out row, in list order.
 */
package com.dralelia.client.features.notifications;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.features.main.ToolbarContentActivity;

import org.junit.Test;

import java.util.List;

/** The rider's notifications. */
public class NotificationsTest extends AppTestBase {

    private List<String> messages(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.notifications_list_item_message)).getText().toString());
        }
        return shown;
    }

    @Test
    public void aSwipedNotificationIsDeleted() {
        signIn();
        backend.sendNotification(PHONE, "Welcome aboard");
        backend.sendNotification(PHONE, "Rides are 10% off this weekend");
        ToolbarContentActivity screen = fromDrawer(startApp(), R.id.nav_notifications);
        waitUntil("the notifications show", () -> messages(screen).size() == 2);
        // The notification sent second is listed first, so the list shows the newest notification
        // at the top.
        assertEquals(List.of("Rides are 10% off this weekend", "Welcome aboard"), messages(screen));

        // Row 0 is the newest notification, so "Welcome aboard" is the one left on screen, and the
        // server's list drops from two to one.
        swipeLeft(screen.findViewById(R.id.notifications_list), 0);
        waitUntil("the swiped one goes", () -> messages(screen).size() == 1);
        assertEquals(List.of("Welcome aboard"), messages(screen));
        assertEquals(1, backend.user(PHONE).getAsJsonArray("notifications").size());
    }
}
