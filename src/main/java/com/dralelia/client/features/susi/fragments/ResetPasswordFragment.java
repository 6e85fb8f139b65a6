/*
 * The email reaches the fragment only through the arguments that newInstance sets, and onCreate
 * reads it once. A tap on the button checks the password length. It then either passes the
 * password and the email to the attached Listener, or shows an error dialog and keeps the screen.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Last step of the forgotten-password flow: takes the new password and hands it, with the account
 * it is for, to Listener. The reset token is kept by the service, which sends it.
 */
public class ResetPasswordFragment extends BaseFragment {
    public static final String ARG_TOKEN = "arg_token";
    public static final String ARG_EMAIL = "arg_email";

    @BindView(R.id.password_et)
    TextInputEditText password;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    private Listener listener;
    /**
     * Read from ARG_EMAIL in onCreate; it is null when the arguments lack that key.
     */
    private String email;

    /**
     * The values go into the arguments Bundle, which Android restores when it recreates the
     * fragment; plain fields would be lost.
     */
    public static ResetPasswordFragment newInstance(String token, String email) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, token);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getArguments().getString(ARG_EMAIL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        ButterKnife.bind(this, view);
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
        // Cleared on detach, so a tap after detaching passes the null check and does nothing.
        listener = null;
    }

    @OnClick(R.id.fab)
    public void onChangePassword() {
        Utils.hideSoftKeyboard(getContext(), fab);
        // The same rule as the registration password step: at least 8 characters.
        if (password.getText().toString().length() >= 8) {
            if (listener != null) {
                listener.onPasswordChanged(password.getText().toString(), email);
            }
        } else {
            // The error is shown on the activity's fragment manager, not on this fragment's child
            // manager.
            new ErrorDialogFragment.Builder(getActivity())
                    .title(getString(R.string.checkout_error))
                    .message(getString(R.string.password_input_error))
                    .positive(getString(R.string.ok))
                    .negative(getString(R.string.cancel))
                    .show(getActivity().getSupportFragmentManager(), "tag_reset_password_error");
        }
    }

    public interface Listener {
        void onPasswordChanged(String newPass, String email);
    }
}
