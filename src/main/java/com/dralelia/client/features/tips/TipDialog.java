package com.dralelia.client.features.tips;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.utils.Utils;

/**
 * Offers a tip of a share of the ride cost, or an amount of the rider's own, and reports the
 * choice to the Listener as (ride cost, tip, ride cost + tip). The dialog stays open until the
 * listener dismisses it, so a failed tip can be tried again.
 */
public class TipDialog extends DialogFragment {

    /**
     * Keys of the arguments Bundle. The values there survive the dialog being recreated, unlike
     * fields.
     */
    private static final String ARG_RIDE_COST = "arg_ride_cost";
    private static final String ARG_CURRENCY = "arg_currency";

    /** The shares of the ride cost offered by the first three options, in percent. */
    private static final int[] TIP_PERCENTS = {10, 15, 20};

    @BindView(R.id.tip_ride_cost) TextView rideCostView;
    @BindView(R.id.tip_options) RadioGroup options;
    @BindView(R.id.tip_option_first) RadioButton firstOption;
    @BindView(R.id.tip_option_second) RadioButton secondOption;
    @BindView(R.id.tip_option_third) RadioButton thirdOption;
    @BindView(R.id.tip_option_custom) RadioButton customOption;
    @BindView(R.id.tip_custom_amount) EditText customAmount;

    /**
     * Looked up at attach time and may be null. Submit then hides the keyboard and does nothing
     * more, and the dialog stays open.
     */
    private Listener listener;
    private double rideCost;

    /**
     * rawRideCost is shown, and it is the base the percentage tips are taken of.
     */
    public static TipDialog newInstance(double rawRideCost, String currency) {
        Bundle args = new Bundle();
        args.putDouble(ARG_RIDE_COST, rawRideCost);
        args.putString(ARG_CURRENCY, currency);
        TipDialog dialog = new TipDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = Utils.getFragmentListener(this, Listener.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip, null);
        ButterKnife.bind(this, view);

        // rideCost must be set before the loop below, as percentTip reads it.
        rideCost = getArguments().getDouble(ARG_RIDE_COST);
        String currency = getArguments().getString(ARG_CURRENCY);
        rideCostView.setText(getString(R.string.s3_tip_ride_cost, Utils.formatCurrency(rideCost, currency)));
        // The index matches TIP_PERCENTS: first is 10 %, second 15 %, third 20 %.
        RadioButton[] percentOptions = {firstOption, secondOption, thirdOption};
        for (int i = 0; i < percentOptions.length; i++) {
            percentOptions[i].setText(getString(R.string.s3_tip_percent, TIP_PERCENTS[i],
                    Utils.formatCurrency(percentTip(i), currency)));
        }
        // Typing an amount of one's own chooses it.
        customAmount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                customOption.setChecked(true);
            }
        });

        return new AlertDialog.Builder(getActivity(), R.style.DialogStyleResize)
                .setTitle(R.string.s3_tip_title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                // The real handler is set in onResume, so that a tap does not close the dialog.
                .setPositiveButton(R.string.s3_tip_submit, null)
                .create();
    }

    @Override
    public void onResume() {
        // The positive button exists only once the dialog has been shown in onStart, so its
        // listener is set here. It replaces AlertDialog's own, which would dismiss on every tap.
        super.onResume();
        ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> onSubmit());
    }

    private void onSubmit() {
        double tip = getTip();
        // An empty or unparsable amount (getTip gives 0), a negative one, and a percent option on
        // a ride cost of 0 all land here. The error shows on the custom field in every case.
        if (tip <= 0) {
            customAmount.setError(getString(R.string.s3_tip_invalid));
            return;
        }
        // Reached only with a positive tip, so a rejected amount keeps the keyboard up for
        // correction.
        Utils.hideSoftKeyboard(getActivity(), customAmount);
        if (listener != null) {
            // Example: rideCost 23.45 and the 15 % option give tip 3.52 and total 26.97.
            listener.onAddTip(this, rideCost, tip, rideCost + tip);
        }
    }

    private double getTip() {
        // This is -1 when no option is checked.
        int checked = options.getCheckedRadioButtonId();
        if (checked == R.id.tip_option_custom) {
            try {
                // For example "abc" or an empty field throws NumberFormatException. That becomes 0
                // here, which onSubmit rejects.
                return Utils.rounded(Double.parseDouble(customAmount.getText().toString()), 2);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        // Any other id falls to the third option (index 2), including -1 when nothing is checked.
        return percentTip(checked == R.id.tip_option_first ? 0 : checked == R.id.tip_option_second ? 1 : 2);
    }

    private double percentTip(int option) {
        // rideCost is a double, so no integer division happens: 23.45 * 15 / 100 is 3.5175 before
        // rounding.
        return Utils.rounded(rideCost * TIP_PERCENTS[option] / 100, 2);
    }

    public interface Listener {
        /**
         * The tip chosen in the dialog, with the ride cost it was offered on and the total of both.
         */
        void onAddTip(TipDialog dialog, double rideCost, double tip, double total);
    }
}
