package com.dralelia.client.features.susi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralelia.api.model.User;
import com.dralelia.client.AppTestBase;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.payment.fragments.AddPaymentMethodFragment;
import com.dralelia.data.DataStore;
import toothpick.Toothpick;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.splash.SplashActivity;
import taxibackend.TaxiBackend;
import com.dralelia.client.features.susi.fragments.RegisterEmergencyContactFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepNameFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepProceedFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepThreeFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepTwoFragment;
import com.dralelia.client.features.susi.fragments.SMSConfirmationFragment;
import com.dralelia.client.features.susi.fragments.SusiFragment;

/** The sign-in screen as the app opens it for a rider with no session, and reading its dialogs. */
abstract class SignInTestBase extends AppTestBase {

    /**
     * The splash is followed only once it is finishing, so the activity it started is known by
     * then.
     */
    protected SusiActivity openSignIn() {
        Activity splash = launch(SplashActivity.class);
        waitUntil("the launcher moves on", splash::isFinishing);
        return follow(splash, SusiActivity.class);
    }

    /** Types the national number under the default country code (+1) and presses Done. */
    protected void enterPhone(SusiActivity susi, String number) {
        // Done submits the number. An unknown number leads to the registration steps, a known one
        // to LoginFragmentNew.
        TextView phone = screen(susi).getView().findViewById(R.id.telephone);
        phone.setText(number);
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The wait ends only once the container shows something other than the phone entry.
        waitUntil("the number is checked", () -> !(screen(susi) instanceof SusiFragment));
    }

    /**
     * The number toAgreement types, "2025550199", with the default +1 in front. Backend lookups of
     * the new rider take this full form.
     */
    protected static final String NEW_PHONE = "+12025550199";

    /** A new rider goes through the registration steps with NEW_PHONE and is asked for the SMS code. */
    protected SusiActivity registerNewRider() {
        // Both the steps and the registration run with the device at the backend's default
        // position. It is set again just before agreeing.
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        SusiActivity susi = toAgreement("bob@example.com");
        atLocation(TaxiBackend.DEFAULT_LAT, TaxiBackend.DEFAULT_LNG);
        agreeAndRegister(susi);
        waitUntil("the code is asked for", () -> screen(susi) instanceof SMSConfirmationFragment);
        return susi;
    }

    /** From the app's start through the steps, with a new number, to the agreement step. */
    protected SusiActivity toAgreement(String email) {
        SusiActivity susi = openSignIn();
        enterPhone(susi, "2025550199");
        next(susi, RegisterStepTwoFragment.class, R.id.email_et, email);
        next(susi, RegisterStepThreeFragment.class, R.id.password_et, "walk-1234");
        // The name step has two fields. The first name is typed here, and next() types the last
        // name and goes on.
        type(screen(susi).getView(), R.id.first_name_et, "Bob");
        next(susi, RegisterStepNameFragment.class, R.id.last_name_et, "Walker");
        next(susi, RegisterEmergencyContactFragment.class, R.id.telephone, "2025550177");
        assertTrue(screen(susi) instanceof RegisterStepProceedFragment);
        return susi;
    }

    /**
     * Turns the agreement switch on, then presses the fab to send the registration. The caller
     * waits for the outcome.
     */
    protected void agreeAndRegister(SusiActivity susi) {
        ((SwitchCompat) screen(susi).getView().findViewById(R.id.currently_registered_switch)).setChecked(true);
        click(screen(susi).getView(), R.id.fab);
    }

    /** Fills the step's field and goes on, checking the step was the one expected. */
    protected void next(SusiActivity susi, Class<? extends Fragment> step, int field, String text) {
        // The failure message is the class actually shown, so a step out of order names where the
        // flow is.
        assertTrue(screen(susi).getClass().getSimpleName(), step.isInstance(screen(susi)));
        type(screen(susi).getView(), field, text);
        click(screen(susi).getView(), R.id.fab);
    }

    /** The fragment the sign-in container shows. */
    protected Fragment screen(FragmentActivity susi) {
        // Null while the container holds no fragment. Callers then fail on getView().
        return susi.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The error dialog shown on the screen: its title and lines, one a line; null when none is shown. */
    protected String errorDialog(FragmentActivity activity) {
        // Only an ErrorDialogFragment whose dialog is showing counts. One still held by the
        // manager but not showing is passed over.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ErrorDialogFragment && ((ErrorDialogFragment) fragment).getDialog() != null
                    && ((ErrorDialogFragment) fragment).getDialog().isShowing()) {
                AlertDialog dialog = (AlertDialog) ((ErrorDialogFragment) fragment).getDialog();
                // String.valueOf gives "null" for a missing title rather than throwing. Title
                // "Error" with lines "a" and "b" gives "Error\na\nb".
                StringBuilder text = new StringBuilder(String.valueOf(fragment.getArguments().getString(ErrorDialogFragment.EXTRA_ERROR_TITLE)));
                ListAdapter lines = dialog.getListView().getAdapter();
                for (int i = 0; i < lines.getCount(); i++) {
                    text.append('\n').append(lines.getItem(i));
                }
                return text.toString();
            }
        }
        return null;
    }

    /** Presses the button of the error dialog shown on the screen. */
    protected void pressDialog(FragmentActivity activity, int which) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ErrorDialogFragment) {
                Dialog dialog = ((ErrorDialogFragment) fragment).getDialog();
                // Takes the first ErrorDialogFragment found and fails if its dialog was never
                // created.
                assertNotNull(dialog);
                ((AlertDialog) dialog).getButton(which).performClick();
                // Lets the click's effects run before the caller checks them.
                idle();
                return;
            }
        }
        throw new AssertionError("no error dialog is shown");
    }

    /** The user the app keeps signed in, or null. */
    protected User storedUser() {
        // Looked up in the app's scope on each call, so a sign-out made since shows as null.
        return Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).getUser();
    }

    /** The payment-method gate: the screen opened for a card, as the add-card screen. */
    protected ToolbarContentActivity addCardScreen(SusiActivity susi) {
        // The add-card screen is a separate activity started from sign-in. Waiting for a started
        // intent first gives follow something to read.
        waitUntil("the add-card screen opens", () -> shadowOf(susi).peekNextStartedActivity() != null);
        ToolbarContentActivity screen = follow(susi, ToolbarContentActivity.class);
        assertNotNull(shown(screen, AddPaymentMethodFragment.class));
        return screen;
    }

    /**
     * Button ids for pressDialog.
     */
    protected static final int OK = DialogInterface.BUTTON_POSITIVE;
    protected static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
