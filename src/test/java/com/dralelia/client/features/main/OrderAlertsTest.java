/*
 * Drives a signed-in rider's MainActivity into three in-app alerts and checks their text. The
 * three alerts are a refused card during an accepted ride, a push about a scheduled ride's driver
 * while the main screen is the top task, and the insurance note after registering. Each test opens
 * the screen through the OrderTest helpers. It then reads the resulting dialog either from the
 * fragment manager or from Robolectric's list of shown dialogs.
 */
package com.dralelia.client.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.push.BounceFirebaseMessagingService;
import com.dralelia.client.features.susi.SusiActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The in-app alerts of MainActivity that the push tests leave: the ride's own, and the screen's. */
public class OrderAlertsTest extends OrderTest {

    @Test
    public void aRefusedCardEndsTheRideWithItsAlert() {
        long id = acceptedOrder();
        backend.preAuthFailed(id);
        // The alert is searched for only after ActiveOrderFragment is gone, so the lookup happens
        // once the ride has ended.
        waitUntil("back to the pickup", () -> shown(main, ActiveOrderFragment.class) == null);
        ErrorDialogFragment alert = null;
        // The alert has no tag to find it by, so every attached fragment is scanned; if several
        // ErrorDialogFragments are attached, the last one in the list is kept.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ErrorDialogFragment) alert = (ErrorDialogFragment) fragment;
        }
        assertNotNull(alert);
        // The message is the first item of the AlertDialog's list adapter, not a message view, so
        // it is read from there.
        assertEquals(string(R.string.pre_auth_failed_message), ((AlertDialog) alert.getDialog()).getListView().getAdapter().getItem(0));
        assertNotNull(shown(main, SetupLocationFragment.class));
    }

    /** A scheduled ride's driver is found while the main screen is on top (FCM push). */
    @Test
    public void theScheduledRidesDriverIsAnnouncedOnTheMainScreen() {
        openMain();
        // A RunningTaskInfo whose top activity is MainActivity is set as the shadow
        // ActivityManager's only task, so anything that asks for running tasks sees the main
        // screen in front when the push arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // setupService creates and attaches the service, and onMessageReceived is called directly
        // with a message whose only data is the title; the title is expected back word for word as
        // the alert's message.
        Robolectric.setupService(BounceFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder()
                .addData("title", "We found a driver for your scheduled request!").build());
        idle();
        assertEquals("We found a driver for your scheduled request!", alertMessage());
    }

    @Test
    public void theInsuranceNoteShowsOnceAfterRegistering() {
        // The flag is set before openMain because the note is expected as the screen opens.
        Prefs.putBoolean(SusiActivity.PREFS_USER_JUST_REGISTERED, true);
        openMain();
        assertEquals(string(R.string.insurance_alert_message), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // The count is taken after dismissing the note; if it is unchanged after leaving and
        // coming back, no dialog was shown on return, so the note appeared only once.
        int shown = ShadowDialog.getShownDialogs().size();
        leave(main);
        comeBack(main);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
