package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import org.apache.commons.lang3.StringUtils;

/**
 * Email step of registration; passes the email, plus whatever the step was created with (phone, or
 * phone and name), to Listener.
 */
public class RegisterStepTwoFragment extends BaseFragment {

    /**
     * Always sets an empty bundle, so the other overloads can putString into getArguments and
     * onCreate can read it without a null check.
     */
    public static RegisterStepTwoFragment newInstance() {
        RegisterStepTwoFragment fragment = new RegisterStepTwoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The phone-first entry: the country code and number already entered on SusiFragment.
     */
    public static RegisterStepTwoFragment newInstance(String prefix, String number) {
        RegisterStepTwoFragment fragment = newInstance();
        fragment.getArguments().putString("prefix", prefix);
        fragment.getArguments().putString("number", number);
        return fragment;
    }

    /**
     * The Facebook entry: the email prefills the field; the rest is carried on to the next steps.
     */
    public static RegisterStepTwoFragment newInstance(String email, String name, String surname, String prefix, String number) {
        // Builds on the phone overload, so prefix and number are set on this path too.
        RegisterStepTwoFragment fragment = newInstance(prefix, number);
        fragment.getArguments().putString("email", email);
        fragment.getArguments().putString("firstName", name);
        fragment.getArguments().putString("surname", surname);
        return fragment;
    }

    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.email_et)
    TextInputEditText email;
    private Listener listener;

    String emailString, name, surname, prefix, number;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" defaults keep these non-null for the equalsIgnoreCase calls in onEmailNext.
        emailString = getArguments().getString("email", "");
        name = getArguments().getString("firstName", "");
        surname = getArguments().getString("surname", "");
        prefix = getArguments().getString("prefix", "");
        number = getArguments().getString("number", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_email_input, container, false);
        ButterKnife.bind(this, view);
        // Prefills the email field on the Facebook entry; for the other entries it starts empty.
        email.setText(emailString);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only kept when the host activity implements Listener. Otherwise a valid
        // email does nothing.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.fab)
    public void onEmailNext() {
        Utils.hideSoftKeyboard(getContext(), fab);
        String emailText = email.getText().toString();
        // An address needs an "@" (as EditProfileFragment tells a real email); "" fails it too.
        if (!StringUtils.contains(emailText, "@")) {
            // The error is shown through the activity's fragment manager, not the child one.
            new ErrorDialogFragment.Builder(getActivity())
                    .title(getString(R.string.checkout_error))
                    .message(getString(R.string.s1_email_input_error))
                    .positive(getString(R.string.ok))
                    .negative(getString(R.string.cancel))
                    .show(getActivity().getSupportFragmentManager(), "tag_email_input_error");
        } else if (listener == null) {
            return;
        } else if (!name.equalsIgnoreCase("") || !surname.equalsIgnoreCase("")) {
            // Created with a name: the full form, so the next steps come prefilled.
            listener.onEmailCompleted(emailText, name, surname, prefix, number);
        } else if (!prefix.equalsIgnoreCase("") || !number.equalsIgnoreCase("")) {
            // Created with a phone only: the phone step was skipped, so it is handed on here.
            listener.onEmailCompleted(emailText, prefix, number);
        } else {
            listener.onEmailCompleted(emailText);
        }
    }

    public interface Listener {
        void onEmailCompleted(String email);
        void onEmailCompleted(String email, String name, String surname, String prefix, String number);
        void onEmailCompleted(String email, String prefix, String number);
    }
}
