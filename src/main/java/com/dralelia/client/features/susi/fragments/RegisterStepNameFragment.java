/*
 * Collects a first and last name as a registration step, with optional prefilled values, and
 * passes them to the host's Listener when the floating button is tapped. onCreate reads the
 * prefill strings from the arguments. onCreateView binds the views and applies those strings.
 * onNameNext then shows an error dialog for a blank field or reports both texts. The host is
 * captured in onAttach and cleared in onDetach.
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

public class RegisterStepNameFragment extends BaseFragment {

    private Listener listener;


    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.first_name_et)
    TextView firstName;
    @BindView(R.id.last_name_et)
    TextInputEditText lastName;

    @Inject
    protected ImageLoader imageLoader;

    /**
     * Prefill values from onCreate; they are "" rather than null when an argument is absent.
     */
    String name, surname;


    /**
     * With an empty bundle, onCreate falls back to "" for both names and no prefill happens; the
     * bundle is still needed because onCreate calls getArguments() without a null check.
     */
    public static RegisterStepNameFragment newInstance() {
        RegisterStepNameFragment f = new RegisterStepNameFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * All three values go into the bundle, but onCreate reads back only "firstName" and "surname".
     */
    public static RegisterStepNameFragment newInstance(String email, String firstName, String surname) {
        RegisterStepNameFragment f = new RegisterStepNameFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("firstName", firstName);
        args.putString("surname", surname);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" default keeps name and surname non-null, which the equalsIgnoreCase calls in
        // onCreateView rely on.
        name = getArguments().getString("firstName", "");
        surname = getArguments().getString("surname", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_name_input, container, false);
        ButterKnife.bind(this, view);
        // Prefill happens only when both names are non-empty; a surname with an empty first name
        // leaves both fields blank.
        if(!name.equalsIgnoreCase("") && !surname.equalsIgnoreCase("")) {
            firstName.setText(name);
            lastName.setText(surname);
        }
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
    public void onNameNext() {
        Utils.hideSoftKeyboard(getContext(), fab);
        // A field counts as blank only when its text is exactly empty; a single space passes this
        // check and is reported as it is.
        if (firstName.getText().toString().equals("") || lastName.getText().toString().equals("")) {
            // The dialog goes on the activity's fragment manager under a fixed tag, and the
            // listener is not called in this branch, so the user stays on this step.
            new ErrorDialogFragment.Builder(getActivity())
                    .title(getString(R.string.checkout_error))
                    .message(getString(R.string.password_input_error))
                    .positive(getString(R.string.ok))
                    .negative(getString(R.string.cancel))
                    .show(getActivity().getSupportFragmentManager(), "tag_name_input_error");
        } else {
            // With no attached host, a valid tap does nothing.
            if (listener != null) {
                listener.onNameCompleted(firstName.getText().toString(), lastName.getText().toString());
            }
        }
    }

    public interface Listener {
        void onNameCompleted(String firstName, String surname);
    }
}
