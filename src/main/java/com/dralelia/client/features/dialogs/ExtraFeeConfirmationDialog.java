/*
 * A non-cancellable dialog that asks the user to accept or decline one kind of order extra fee and
 * reports the answer, with that fee kind, to a host listener. The fee kind comes in through the
 * constructor and is kept across recreation via saved state. In onCreateView it selects the title
 * and message text. ExtraFeeConfirmationDialog_ViewBinding wires the two buttons to the click
 * handlers, and each handler informs the listener if one is attached, then dismisses.
 */
package com.dralelia.client.features.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.model.order.OrderExtraFee;
import com.dralelia.utils.Utils;

public class ExtraFeeConfirmationDialog extends DialogFragment {

	public interface Listener {
		void onExtraFeeConfirmed(OrderExtraFee extraFeeType);
		void onExtraFeeDeclined(OrderExtraFee extraFeeType);
	}

	/**
	 * Found in onAttach and cleared in onDetach, so the click handlers check it for null.
	 */
	private Listener listener;

	@BindView(R.id.extra_fee_dialog_title) TextView dialogTitle;
	@BindView(R.id.extra_fee_dialog_message) TextView dialogMessage;

	private static final String STATE_EXTRA_CHARGE_TYPE = "extra_charge_type";

	/**
	 * Must be non-null by onCreateView, which switches on it, and switching on a null enum throws.
	 */
	private com.dralelia.client.model.order.OrderExtraFee extraChargeType;

	public ExtraFeeConfirmationDialog() { }

	/**
	 * Used to pass the fee type. A fragment recreated by the system goes through the empty
	 * constructor, and extraChargeType is then restored from the saved state in onCreate.
	 */
	@SuppressLint({"ValidFragment"})
	public ExtraFeeConfirmationDialog(com.dralelia.client.model.order.OrderExtraFee extraFeeType) {
		extraChargeType = extraFeeType;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = Utils.getFragmentListener(this, Listener.class);
	}

	@Override public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when a saved value exists, so a freshly constructed dialog keeps the value
		// passed to its constructor.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_EXTRA_CHARGE_TYPE)) {
			extraChargeType = (OrderExtraFee) savedInstanceState.getSerializable(STATE_EXTRA_CHARGE_TYPE);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written on every save so that a dialog recreated through the empty constructor gets its
		// fee kind back in onCreate.
		outState.putSerializable(STATE_EXTRA_CHARGE_TYPE, extraChargeType);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_extra_fee_confirmation, container, false);

		ButterKnife.bind(this, view);

		// Fill in Helper Text for Appropriate Extra Fee Type
		switch (extraChargeType) {
			// Each known fee kind fills the same title format with its fee name, passed as both
			// format arguments. Oxygen and weight share one message, while hourly has its own; any
			// other kind keeps the layout's default text.
			case oxygenCharge:
				dialogTitle.setText(
						String.format(
								getString(R.string.format_extra_fee_confirmation_title),
								getString(R.string.oxygen_fee_title),
								getString(R.string.oxygen_fee_title)
						)
				);
				dialogMessage.setText(getString(R.string.extra_fee_confirmation_message));
				break;
			case weightCharge:
				dialogTitle.setText(
						String.format(
								getString(R.string.format_extra_fee_confirmation_title),
								getString(R.string.weight_fee_title),
								getString(R.string.weight_fee_title)
						)
				);
				dialogMessage.setText(getString(R.string.extra_fee_confirmation_message));
				break;
			case hourlyCharge:
				dialogTitle.setText(
						String.format(
								getString(R.string.format_extra_fee_confirmation_title),
								getString(R.string.hourly_fee_title),
								getString(R.string.hourly_fee_title)
						)
				);
				dialogMessage.setText(getString(R.string.hourly_fee_confirmation_message));
				break;

		}

		return view;
	}

	/**
	 * The listener is told first and the dialog is then dismissed; with no listener attached, the
	 * click only dismisses.
	 */
	@OnClick(R.id.extra_fee_confirm) void onClickConfirm() {
		if (listener != null) {
			listener.onExtraFeeConfirmed(extraChargeType);
		}
		getDialog().dismiss();
	}

	@OnClick(R.id.extra_fee_decline) void onClickDecline() {
		if (listener != null) {
			listener.onExtraFeeDeclined(extraChargeType);
		}
		getDialog().dismiss();
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// With back-press and outside-touch cancelling turned off, the dialog closes only through
		// confirm or decline.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}
}
