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

import com.facebook.CallbackManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.widget.PhoneNumberView;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

/**
 * Registration step that collects an emergency contact phone number and passes it to a host
 * `Listener` when the fab is pressed. A `PhoneNumberView` wraps the bound container and uses the
 * injected `ImageLoader`. The service's country list sets its default country code once the
 * service connects. The same list fills its country popup each time the dropdown is clicked.
 */
public class RegisterEmergencyContactFragment extends BaseFragment {

    @BindView(R.id.telephone_container)
    View phoneNumberViewContainer;
    /**
     * Built in `onCreateView`, after view binding; `imageLoader` must already be injected at that
     * point.
     */
    private PhoneNumberView phoneNumberView;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @Inject
    protected ImageLoader imageLoader;

    private Listener listener;

    String name, surname, emailString;

    private CallbackManager fbCallbackManager;


    public static RegisterEmergencyContactFragment newInstance() {
        RegisterEmergencyContactFragment registerFragment = new RegisterEmergencyContactFragment();
        Bundle args = new Bundle();
        registerFragment.setArguments(args);
        return registerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_contact, container, false);
        ButterKnife.bind(this, view);

        phoneNumberView = new PhoneNumberView(phoneNumberViewContainer, imageLoader);
        // Each dropdown click subscribes to the country list again and shows the popup with the
        // items it emits.
        phoneNumberView.setCodeDropdownClickListener(view1 -> {
            if (serviceHelper.getService() != null) {
                bind(serviceHelper.getService().getCountryItemsObservable()
                        .subscribe(countryItems -> {
                            phoneNumberView.showCountriesPopup(countryItems);
                        }));
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: without a host that implements `Listener`, `onNext` does
        // nothing beyond hiding the keyboard.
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

        if (serviceHelper.getService() != null) {
            // Sets the default country code from the service's country list on the existing
            // `phoneNumberView`.
            bind(serviceHelper.getService().getCountryItemsObservable()
                    .subscribe(countryItems -> phoneNumberView.showDefaultCountryCode(countryItems)));
        }
    }

    @OnClick(R.id.fab)
    public void onNext() {
        Utils.hideSoftKeyboard(getContext(), fab);
        if (listener != null) {
            // Country code and number are joined without a separator, so "+30" and "123" give
            // "+30123".
            listener.onEmergencyContactCompleted(phoneNumberView.getCountryCode().toString() + phoneNumberView.getPhoneNumber().toString());
        }
    }

    public interface Listener {
        void onEmergencyContactCompleted(String emerPhnumber);
    }
}
