/*
 * Asks the service to send a password-change code by SMS to the phone number the user typed. When
 * the call succeeds, the number is passed to the host through `Listener.onCodeSent`. The fab click
 * leads to `sendPhoneCode`, which runs the service call on the IO scheduler and handles results on
 * the main thread. The listener is looked up in `onAttach` and cleared in `onDetach`.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.utils.Utils;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ForgotPassFragment extends BaseFragment {
    private static final String TAG_ERROR_EXTRA = "error_extra";

    @BindView(R.id.phone_input)
    TextInputEditText phone;

    @BindView(R.id.fab)
    FloatingActionButton submit;

    Listener listener;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static ForgotPassFragment newInstance() {
        ForgotPassFragment forgotPassFragment = new ForgotPassFragment();
        Bundle args = new Bundle();
        forgotPassFragment.setArguments(args);
        return forgotPassFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_pass, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.fab)
    public void onSendPhoneSms() {
        // An empty field is ignored without any message, so no request is sent.
        if (!phone.getText().toString().isEmpty())
            sendPhoneCode(phone.getText().toString());
    }

    private void sendPhoneCode(String phone){
        // When the service is not yet available the click does nothing.
        if (serviceHelper != null && serviceHelper.getService() != null){
            bind(serviceHelper.getService()
                    .clientChangePassword(phone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            b -> openValidateCodeDialog(),
                            e -> {
                                Timber.e(e, "an error occured while sending sms");
                                // Only HTTP errors open a dialog and other errors are just logged.
                                // If building or showing the dialog throws, for instance once the
                                // fragment has no activity, a toast is shown instead.
                                try {
                                    if (e instanceof HttpException) {

                                        new ErrorDialogFragment.Builder(getActivity())
                                                .title(getString(R.string.error_dialog_title))
                                                .message(getString(R.string.scheduled_order_submit_failed_message))
                                                .httpError((HttpException) e)
                                                .show(getActivity().getSupportFragmentManager(), TAG_ERROR_EXTRA);

                                    }
                                } catch (Exception exception) {
                                    Toast.makeText(getActivity(), "An error occured accepting extra charge", Toast.LENGTH_SHORT).show();
                                }
                            }
                    ));
        }
    }

    private void openValidateCodeDialog() {
        if (phone.getText().toString().equals("") || phone.getText().toString().isEmpty())
            Toast.makeText(getActivity(), R.string.phone_number_empty_message, Toast.LENGTH_SHORT).show();
        // The typed text is read again at the time of success, so it reflects the field's current
        // content, not the value that was sent.
        listener.onCodeSent(phone.getText().toString());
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

    public interface Listener {
        void onCodeSent(@NonNull String phoneNumber);
    }
}
