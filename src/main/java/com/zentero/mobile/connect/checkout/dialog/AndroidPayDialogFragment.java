/*
 * Shows a masked wallet in a dialog with pay and cancel buttons, built on the platform android.app
 * fragment classes. onCreate reads the environment and wallet from the arguments bundle and
 * dismisses when no wallet arrives. onViewCreated places a wallet fragment from
 * WalletFragmentFactory into the container and wires both buttons to this class. A click passes
 * the wallet to the listener's onPay or calls onCancel, and the dialog closes either way, so
 * setListener must be called before a click for the outcome to reach anyone.
 */
package com.zentero.mobile.connect.checkout.dialog;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.fragment.WalletFragment;
import com.zentero.mobile.connect.R;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
@SuppressWarnings("deprecation")
public class AndroidPayDialogFragment extends DialogFragment implements View.OnClickListener {

    private MaskedWallet wallet;
    private int environment;
    private AndroidPayListener listener;

    private void applyTheme() {
        // Material light dialog on Lollipop and later, Holo light on older releases; the title bar
        // is dropped in both cases.
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Light_Dialog :
                android.R.style.Theme_Holo_Light_Dialog;
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    private void showWallet(MaskedWallet wallet) {
        android.app.FragmentManager fragmentManager = getChildFragmentManager();
        WalletFragment walletFragment = WalletFragmentFactory.createWalletFragment(environment, wallet);
        // replace swaps out any fragment already in the container, so re-creating the view does
        // not stack a second wallet fragment.
        fragmentManager.beginTransaction().replace(R.id.container, walletFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.pay_button) {
                listener.onPay(wallet);
            } else if (id == R.id.cancel_button) {
                listener.onCancel();
            }
        }
        // Sits outside the listener check, so a click closes the dialog even when no listener was
        // set.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog; only the two buttons do.
        setCancelable(false);

        applyTheme();

        if (getArguments() != null) {
            environment = getArguments().getInt("com.zentero.mobile.connect.checkout.dialog.EXTRA_ENVIRONMENT");
            wallet = getArguments().getParcelable("com.zentero.mobile.connect.checkout.dialog.EXTRA_MASKED_WALLET");
        }

        // Covers both a missing arguments bundle and a missing wallet extra, since either leaves
        // wallet null.
        if (wallet == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.android_pay_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showWallet(wallet);

        view.findViewById(R.id.pay_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    /**
     * Sets a click listener to be called when a MaskedWallet is selected or pay is canceled.
     */
    public void setListener(AndroidPayListener listener) {
        this.listener = listener;
    }
}
