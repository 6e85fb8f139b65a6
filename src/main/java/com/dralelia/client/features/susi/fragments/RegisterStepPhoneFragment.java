/*
 * Registration step that collects a country code and phone number, asks the connected service
 * whether the number is already registered, and reports to the host activity. onCreate reads email
 * and names from the arguments. onCreateView binds the views and wraps the container in a
 * PhoneNumberView. onServiceConnected fills in a default country code from the service's country
 * list. Results reach the host only if it implements Listener, which onAttach stores and onDetach
 * clears, and each subscription is handed to BaseFragment's bind.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RegisterStepPhoneFragment extends BaseFragment {

    /**
     * Empty bundle, so onCreate falls back to empty strings for email and both names.
     */
    public static RegisterStepPhoneFragment newInstance() {
        RegisterStepPhoneFragment fragment = new RegisterStepPhoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * countryCode and phone go into the bundle, but this class reads back only email, firstName
     * and surname.
     */
    public static RegisterStepPhoneFragment newInstance(String emailString, String name, String surname, String countryCode, String phone) {
        RegisterStepPhoneFragment fragment = new RegisterStepPhoneFragment();
        Bundle args = new Bundle();
        args.putString("email", emailString);
        args.putString("firstName", name);
        args.putString("surname", surname);
        args.putString("countryCode", countryCode);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    protected ImageLoader imageLoader;

    @BindView(R.id.telephone_container)
    View phoneNumberViewContainer;

    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.fb_auth_fab)
    FloatingActionButton fbAuth;


    private PhoneNumberView phoneNumberView;

    private Listener listener;
    private CallbackManager fbCallbackManager;


    /**
     * An empty email marks a fresh registration; a non-empty one makes onPhoneNext pass the email
     * and names along with the phone.
     */
    String emailString, name, surname;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as both newInstance methods do; a missing key or null value
        // becomes an empty string, so these fields are never null after onCreate.
        emailString = getArguments().getString("email", "");
        name = getArguments().getString("firstName", "");
        surname = getArguments().getString("surname", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_register_phone_input, container, false);
        ButterKnife.bind(this, view);

        // PhoneNumberView wraps the bound container, so it must be created after ButterKnife.bind
        // has filled phoneNumberViewContainer.
        phoneNumberView = new PhoneNumberView(phoneNumberViewContainer, imageLoader);
        phoneNumberView.setCodeDropdownClickListener(view1 -> {
            // With no connected service the dropdown click does nothing; otherwise the country
            // list is fetched and shown as a popup.
            if (serviceHelper.getService() != null) {
                bind(serviceHelper.getService().getCountryItemsObservable().subscribe(items -> phoneNumberView.showCountriesPopup(items)));
            }

        });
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

        if (serviceHelper.getService() != null) {
            bind(serviceHelper.getService().getCountryItemsObservable()
                    .subscribe(items -> {
                        // Picks the default country code once the service emits its country list.
                        phoneNumberView.showDefaultCountryCode(items);
                    }));
        }
    }

    @OnClick(R.id.fab)
    public void onPhoneNext() {
        Utils.hideSoftKeyboard(getContext(), fab);
        // The keyboard is hidden first, so it closes even when the click is then ignored for lack
        // of a service.
        if (serviceHelper.getService() == null) {
            return;
        }

        // The number sent is the country code and local number joined, e.g. "+1" and "5550100"
        // give "+15550100". The check runs on the io scheduler and its result arrives on the main
        // thread, where views and the listener are touched.
        bind(serviceHelper.getService().validateRegisterPhoneNumber(phoneNumberView.getCountryCode().toString() + phoneNumberView.getPhoneNumber().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uiRegistered -> {

                    // false means the number is not yet used, so registration continues; true
                    // means it is taken and only a toast is shown.
                    if (uiRegistered == false) {

                        // A null or empty email chooses the two-argument callback; otherwise the
                        // email and names go along with the phone.
                        if (emailString == null || emailString.equalsIgnoreCase("")) {
                            if (listener != null) {
                                listener.onPhoneCompleted(phoneNumberView.getCountryCode().toString(), phoneNumberView.getPhoneNumber().toString());
                            }
                        } else if (listener != null) {
                            listener.onPhoneCompleted(phoneNumberView.getCountryCode().toString(), phoneNumberView.getPhoneNumber().toString(),
                                    emailString, surname, name);
                        }
                    } else {
                        Toast.makeText(getActivity(), "This phone number has already been used. Please check phone number or use another one!", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    // Errors are only logged; the user sees nothing and the step stays on screen.
                    Timber.e(error, "phone no error");
                }));

    }

    /**
     * Implemented by the host activity to receive this step's result; this class calls only the
     * onPhoneCompleted methods.
     */
    public interface Listener {
        void onPhoneCompleted(String countryCode, String phone);
        void onPhoneCompleted(String countryCode, String phone, String email, String name, String surname);

        void onShowRegister(String emailString, String name, String surname, String countryCode, String phone);

        void onFacebookLogin(String emailString, String name, String surname, String token);


    }
}
