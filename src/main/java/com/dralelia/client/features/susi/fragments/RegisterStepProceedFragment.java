/*
 * Final registration step that shows linked terms and policy texts and a switch the user must turn
 * on before the fab moves on. The fab starts disabled and grey. The switch listener enables or
 * disables it and setFabState recolours it to match. A fab click calls the host's onRegister only
 * while the fab is enabled and otherwise shows a toast. The host gets callbacks only if it
 * implements Listener, stored in onAttach and cleared in onDetach.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import android.text.method.LinkMovementMethod;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

public class RegisterStepProceedFragment extends BaseFragment {

    public static RegisterStepProceedFragment newInstance() {
        RegisterStepProceedFragment fragment = new RegisterStepProceedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments stored here are not read anywhere in this class.
     */
    public static RegisterStepProceedFragment newInstance(String emailString, String name, String surname) {
        RegisterStepProceedFragment fragment = new RegisterStepProceedFragment();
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
    @BindView(R.id.policy)
    TextView policy;
    @BindView(R.id.terms)
    TextView terms;

    @BindView(R.id.currently_registered_switch)
    SwitchCompat currentlyRegisteredSwitch;

    private Listener listener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_register_agree, container, false);
        ButterKnife.bind(this, view);
        linkifyTerms();
        linkifyPolicy();
        // Order matters: the enabled state is set first because setFabState reads it to pick the
        // tint.
        fab.setEnabled(false);
        setFabState();

        currentlyRegisteredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch sets the enabled state and then recolours, keeping tint and state in
                // step.
                if (isChecked) {
                    fab.setEnabled(true);
                    setFabState();
                } else {
                    fab.setEnabled(false);
                    setFabState();
                }
            }
        });
        return view;
    }

    /**
     * The tint follows isEnabled, textGrayLight when disabled and colorAccent when enabled, so it
     * must be called after every setEnabled.
     */
    public void setFabState() {
        if (!fab.isEnabled()) {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textGrayLight)));
        } else {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
    }

    private void linkifyTerms() {
        String readTerms = getString(R.string.terms_text_hint);
        String termsClickText = getString(R.string.terms_text_hint);
        SpannableString termsAndPrivacySpannableString = new SpannableString(getString(R.string.terms_text_hint));

        // The search text and the full text are the same string, so indexOf returns 0 and end is
        // its length; for a 20-character string the span covers 0 to 20, making the whole label
        // clickable.
        int startTerms = readTerms.toLowerCase().indexOf(termsClickText.toLowerCase());
        int endTerms = startTerms + termsClickText.length();
        Utils.linkify(termsClickText, startTerms, endTerms, getResources().getColor(R.color.dark_grey), termsAndPrivacySpannableString, view -> {
            Utils.hideSoftKeyboard(getContext(), terms);
            listener.onShowTerms();
        });

        terms.setText(termsAndPrivacySpannableString);
        // LinkMovementMethod makes the clickable span react to taps inside the TextView.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void linkifyPolicy() {
        String readPolicy = getString(R.string.policy_text);
        String policyClickText = getString(R.string.policy_text);

        SpannableString termsAndPrivacySpannableString = new SpannableString(getString(R.string.policy_text));

        // As with terms, the span starts at 0 and covers the whole policy text.
        int startPolicy = readPolicy.toLowerCase().indexOf(policyClickText.toLowerCase());
        int endPolicy = startPolicy + policyClickText.length();

        Utils.linkify(policyClickText, startPolicy, endPolicy, getResources().getColor(R.color.dark_grey), termsAndPrivacySpannableString, view -> {
            Utils.hideSoftKeyboard(getContext(), policy);
            // The policy link fires the same onShowTerms callback as the terms link.
            listener.onShowTerms();
        });
        policy.setText(termsAndPrivacySpannableString);
        policy.setMovementMethod(LinkMovementMethod.getInstance());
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
    public void onRegisterNext() {
        Utils.hideSoftKeyboard(getContext(), fab);

        // In this class only the switch turns the fab on, so this branch runs only while the
        // switch is checked.
        if (fab.isEnabled()) {
            if (listener != null) {
                listener.onRegister();
            }
        } else {
            Toast.makeText(getActivity(), "Please confirm your vehicle is ok, by checking the switch button ", Toast.LENGTH_SHORT).show();
        }

    }

    public interface Listener {
        void onRegister();
        void onShowTerms();

    }
}
