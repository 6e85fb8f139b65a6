/*
 * Shows both Android Pay dialogs in a bare FragmentActivity: the support-library one through
 * getSupportFragmentManager and the framework one through getFragmentManager. Each dialog gets a
 * masked wallet in its arguments and a listener that records into heard. Every show and tap idles
 * the main looper, so the fragment transactions and dismissals have finished before the assertions
 * run.
 */
package com.zentero.mobile.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.google.android.gms.wallet.fragment.WalletFragment;
import com.zentero.mobile.connect.checkout.dialog.AndroidPayDialogFragment;
import com.zentero.mobile.connect.checkout.dialog.AndroidPayListener;
import com.zentero.mobile.connect.checkout.dialog.AndroidPaySupportDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android Pay dialogs over the wallet stand-in: the selected wallet is shown, and Pay or
 * Cancel reaches the listener and closes the dialog. Nothing in the app shows them, so a plain
 * activity does; nothing is paid through the wallet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidPayDialogsTest {

    /**
     * JUnit creates a new instance of the test class for each test, so every test starts with a
     * fresh activity, wallet and empty heard list.
     */
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    private final MaskedWallet wallet = new MaskedWallet();
    /** What the listener heard: the wallet paid with, or "cancel". */
    private final List<Object> heard = new ArrayList<>();
    private final AndroidPayListener listener = new AndroidPayListener() {
        @Override public void onPay(MaskedWallet paid) { heard.add(paid); }
        @Override public void onCancel() { heard.add("cancel"); }
    };

    private Bundle args(MaskedWallet selected) {
        Bundle args = new Bundle();
        // The keys carry the dialog package's full prefix; an argument stored under any other key
        // would not be found by the dialogs.
        args.putInt("com.zentero.mobile.connect.checkout.dialog.EXTRA_ENVIRONMENT", 3);
        args.putParcelable("com.zentero.mobile.connect.checkout.dialog.EXTRA_MASKED_WALLET", selected);
        return args;
    }

    private AndroidPaySupportDialogFragment support(MaskedWallet selected) {
        AndroidPaySupportDialogFragment dialog = new AndroidPaySupportDialogFragment();
        dialog.setArguments(args(selected));
        // The listener is set before show so that a callback from the very first layout pass still
        // reaches the record.
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "android_pay");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private AndroidPayDialogFragment framework(MaskedWallet selected) {
        AndroidPayDialogFragment dialog = new AndroidPayDialogFragment();
        dialog.setArguments(args(selected));
        dialog.setListener(listener);
        dialog.show(activity.getFragmentManager(), "android_pay");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void tap(View view, int button) {
        view.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payAndCancelReachTheListener() {
        AndroidPaySupportDialogFragment dialog = support(wallet);
        assertTrue(dialog.getDialog().isShowing());
        // The support dialog embeds a SupportWalletFragment in its container, while the framework
        // dialog below embeds a WalletFragment.
        assertTrue(dialog.getChildFragmentManager().findFragmentById(R.id.container) instanceof SupportWalletFragment);
        tap(dialog.getView(), R.id.pay_button);
        // assertSame proves the listener gets back the very instance that was put into the
        // arguments.
        assertSame(wallet, heard.get(0));
        assertFalse(dialog.isAdded());

        AndroidPayDialogFragment older = framework(wallet);
        assertTrue(older.getDialog().isShowing());
        assertTrue(older.getChildFragmentManager().findFragmentById(R.id.container) instanceof WalletFragment);
        tap(older.getView(), R.id.cancel_button);
        // Index 1 holds because the Pay tap above already put the wallet at index 0.
        assertEquals("cancel", heard.get(1));
        assertFalse(older.isAdded());
    }

    /** Back doesn't close the dialogs (only Pay or Cancel does); without a wallet they close at once, telling nobody. */
    @Test
    public void onlyTheButtonsCloseAndNoWalletNoDialog() {
        AndroidPaySupportDialogFragment dialog = support(wallet);
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is still showing after Back and the looper has idled, so Back neither
        // dismisses it nor calls onCancel.
        assertTrue(dialog.getDialog().isShowing());
        AndroidPayDialogFragment older = framework(wallet);
        older.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(older.getDialog().isShowing());

        // With a null wallet each dialog removes itself during show, and heard stays empty because
        // neither callback fires.
        assertFalse(support(null).isAdded());
        assertFalse(framework(null).isAdded());
        assertEquals(List.of(), heard);
    }
}
