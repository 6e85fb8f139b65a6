package com.zentero.mobile.connect.checkout.dialog;

import com.google.android.gms.wallet.MaskedWallet;

/**
 * Hears the Android Pay dialogs: pay with the shown wallet, or cancel.
 */
public interface AndroidPayListener {
    /**
     * Gets the wallet the user chose to pay with.
     */
    void onPay(MaskedWallet wallet);

    /**
     * Nothing is paid on this path, and no wallet is passed.
     */
    void onCancel();
}
