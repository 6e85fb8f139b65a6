/*
 * Shows where the SMS PIN was sent and hands the typed PIN, or a resend or cancel request, to the
 * host Listener. The user comes from the service once it connects. That can happen before or after
 * the views exist, so the message is set both from onCreateView and from the load result. Until
 * the load returns, the user field is null, and the buttons still pass that null on.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.api.model.User;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Asks for the PIN sent by SMS after login or registration, for the stored user; validate, resend
 * and cancel go to Listener with that user.
 */
public class SMSConfirmationFragment extends BaseFragment {

    @BindView(R.id.sms_message)
    TextView message;
    @BindView(R.id.sms_pin_et)
    TextInputEditText pin;
    @BindView(R.id.resend_code_button)
    Button resendButton;
    @BindView(R.id.cancel_button)
    Button cancelButton;
    @BindView(R.id.validate)
    FloatingActionButton validateBtn;

    private Listener listener;
    /**
     * Set only by the stored-user load in onServiceConnected.
     */
    private User user;

    public static SMSConfirmationFragment newInstance() {
        SMSConfirmationFragment fragment = new SMSConfirmationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_confirmation, container, false);
        ButterKnife.bind(this, view);
        // Covers the case where the user was loaded before the views were created.
        showUser();
        return view;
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
    protected void onServiceConnected() {
        super.onServiceConnected();
        // The user stored by the login or registration that led here; its number is shown.
        bind(serviceHelper.getService().getStoredUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(u -> {
                    user = u;
                    showUser();
                }, throwable -> Timber.e(throwable, "failed to get user")));
    }

    private void showUser() {
        // Both checks are needed: the load may finish before the views exist, and onCreateView may
        // run before the load finishes.
        if (user != null && message != null) {
            message.setText(getString(R.string.sms_validation_sent) + " " + user.getPhoneNumber());
        }
    }

    @OnClick(R.id.validate)
    public void onClickValidate() {
        Utils.hideSoftKeyboard(getContext(), pin);
        if (listener != null) {
            // The PIN is passed as typed, blank included; no check happens here.
            listener.onValidatePin(user, pin.getText().toString());
        }
    }

    @OnClick(R.id.resend_code_button)
    public void onClickResend() {
        Utils.hideSoftKeyboard(getContext(), pin);
        if (listener != null) {
            // The current PIN text is passed along with the resend request.
            listener.onResendPinSMS(user, pin.getText().toString());
        }
    }

    @OnClick(R.id.cancel_button)
    public void onClickCancel() {
        Utils.hideSoftKeyboard(getContext(), pin);
        if (listener != null) {
            // Sent even when the user has not loaded yet, in which case user is null.
            listener.onValidateCancel(user);
        }
    }

    public interface Listener {
        void onValidatePin(User user, String pin);

        void onResendPinSMS(User user, String pin);

        void onValidateCancel(User user);
    }
}
