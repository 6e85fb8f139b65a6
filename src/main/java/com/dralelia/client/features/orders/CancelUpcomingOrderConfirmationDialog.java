/*
 * Shows a non-cancelable confirmation dialog for one order and passes that order's id back to the
 * host. Both factory methods put the id, and optionally a message, into the arguments bundle.
 * onCreate reads them back into fields. onCreateView swaps in the message when it is non-empty.
 * The host listener is looked up in onAttach and cleared in onDetach. Pressing confirm sends the
 * stored id to it if present and then dismisses. Pressing decline only dismisses.
 */
package com.dralelia.client.features.orders;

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
import com.dralelia.utils.Utils;

/**
 * Asks the user to confirm canceling an upcoming order and reports the confirmed order id to the listener.
 */

public class CancelUpcomingOrderConfirmationDialog extends DialogFragment {

    /**
     * Argument keys shared by both factory methods and by onCreate, which reads the values back.
     */
    public static final String ARG_ORDER_ID = "arg_order_id";
    public static final String ARG_ORDER_MESSAGE = "arg_order_message";
    private Listener listener;
    /**
     * Holds -1 when the arguments carry no id, because that is the default read in onCreate.
     */
    private long orderId;
    private String message;
    @BindView(R.id.alert_message)
    TextView alertMessage;

    /**
     * Without a message, onCreate reads an empty string and the layout's own alert text stays
     * visible.
     */
    public static CancelUpcomingOrderConfirmationDialog newInstance(long orderId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ORDER_ID, orderId);
        CancelUpcomingOrderConfirmationDialog fragment = new CancelUpcomingOrderConfirmationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If need to set a message when instantiating CancelUpcomingOrderConfirmationDialog
     */


    public static CancelUpcomingOrderConfirmationDialog newInstance(long orderId, String message) {
        Bundle args = new Bundle();
        args.putLong(ARG_ORDER_ID, orderId);
        args.putString(ARG_ORDER_MESSAGE, message);
        CancelUpcomingOrderConfirmationDialog fragment = new CancelUpcomingOrderConfirmationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = Utils.getFragmentListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to come from a newInstance method, since otherwise getArguments()
        // returns null here.
        this.orderId = getArguments().getLong(ARG_ORDER_ID, -1);
        // A missing or null message becomes the empty string, so the later check in onCreateView
        // mainly guards against that empty value.
        this.message = getArguments().getString(ARG_ORDER_MESSAGE, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_upcoming_order_confirmation, container, false);
        // Binding has to happen before alertMessage is touched, because it is the step that
        // assigns that field.
        ButterKnife.bind(this, view);
        // a custom message replaces the layout's default text

        if (this.message != null && !this.message.isEmpty()) {
            this.alertMessage.setText(this.message);
        }
        return view;
    }

    @OnClick(R.id.confirm_canceling_upcoming_order)
    @SuppressWarnings("unused")
    void onClickConfirm() {
        // The listener is null when the host does not provide one or after detach; the dialog
        // still closes in that case.
        if (listener != null) {
            listener.onCancelUpcomingOrderConfirmed(orderId);
        }
        getDialog().dismiss();
    }

    @OnClick(R.id.decline_canceling_upcoming_order)
    @SuppressWarnings("unused")
    void onClickDecline() {
        getDialog().dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so one of the two buttons must
        // be pressed to leave it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Implemented by the host to receive the id of the order the user agreed to cancel.
     */
    public interface Listener {
        void onCancelUpcomingOrderConfirmed(long orderId);
    }
}
