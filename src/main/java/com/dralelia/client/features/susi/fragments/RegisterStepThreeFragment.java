/*
 * Registration step that reads a password and passes it to the host activity once it has at least
 * 8 characters; shorter input opens an error dialog. onCreate reads email and names from the
 * arguments, and they are forwarded with the password when either name is non-empty. The host gets
 * callbacks only if it implements Listener, stored in onAttach and cleared in onDetach.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

public class RegisterStepThreeFragment extends BaseFragment {

    public static RegisterStepThreeFragment newInstance() {
        RegisterStepThreeFragment fragment = new RegisterStepThreeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static RegisterStepThreeFragment newInstance(String emailString, String name, String surname) {
        RegisterStepThreeFragment fragment = new RegisterStepThreeFragment();
        Bundle args = new Bundle();
        args.putString("email", emailString);
        args.putString("firstName", name);
        args.putString("surname", surname);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    protected ImageLoader imageLoader;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.password_et)
    TextInputEditText password;
    @BindView(R.id.password_hint)
    TextView passwordHint;
    private Listener listener;

    /**
     * Empty strings when no arguments were given, which picks the password-only callback in
     * onPasswordNext.
     */
    String email, name, surname;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes arguments were set, as both newInstance methods do; a missing key or null value
        // becomes an empty string.
        email = getArguments().getString("email", "");
        name = getArguments().getString("firstName", "");
        surname = getArguments().getString("surname", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_password_input, container, false);
        ButterKnife.bind(this, view);

        return view;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

    }

    @OnClick(R.id.fab)
    public void onPasswordNext() {
        Utils.hideSoftKeyboard(getContext(), fab);

        // Accepted when the text has 8 or more characters: 7 characters open the error dialog, and
        // 8 pass.
        if (!password.getText().toString().equals("") && password.getText().toString().length() >= 8) {
            // Both names empty chooses the password-only callback; if either is set, the email and
            // names are sent too. The names cannot be null here because onCreate defaults them.
            if (listener != null && name.equalsIgnoreCase("") && surname.equalsIgnoreCase("")) {
                listener.onPasswordCompleted(password.getText().toString());
            } else if (listener != null) {
                listener.onPasswordCompleted(password.getText().toString(), email, name, surname);
            }
        } else {
            // The dialog is shown on the activity's support fragment manager under the tag
            // tag_password_input_error.
            new ErrorDialogFragment.Builder(getActivity())
                    .title(getString(R.string.checkout_error))
                    .message(getString(R.string.password_input_error))
                    .positive(getString(R.string.ok))
                    .negative(getString(R.string.cancel))
                    .show(getActivity().getSupportFragmentManager(), "tag_password_input_error");
        }

    }

    public interface Listener {
        void onPasswordCompleted(String passwordString);
        void onPasswordCompleted(String passwordString, String email, String name, String surname);

    }
}
