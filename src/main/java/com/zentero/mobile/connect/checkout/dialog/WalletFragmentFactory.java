package com.zentero.mobile.connect.checkout.dialog;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.google.android.gms.wallet.fragment.WalletFragment;

/**
 * Makes the wallet fragment that shows the selected masked wallet in the Android Pay dialogs. The
 * wallet fragments here are Play services' stand-ins, which take no options and show nothing, so
 * the environment and wallet have nowhere to go; nothing is paid through them.
 */
final class WalletFragmentFactory {

    /**
     * Not meant to be instantiated; only the static methods are used.
     */
    private WalletFragmentFactory() {
    }

    /**
     * Every call returns a new fragment, so callers get a different instance each time.
     */
    static WalletFragment createWalletFragment(int environment, MaskedWallet maskedWallet) {
        return new WalletFragment();
    }

    /**
     * For hosts on the support fragment library; the method above is for framework fragments.
     */
    static SupportWalletFragment createSupportWalletFragment(int environment, MaskedWallet maskedWallet) {
        return new SupportWalletFragment();
    }
}
