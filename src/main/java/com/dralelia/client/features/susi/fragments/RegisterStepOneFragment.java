/*
 * Collects a phone number as a registration step and asks the service whether it is already in
 * use, forwarding it to the host's Listener only when it is free. onCreateView wraps a container
 * view in a PhoneNumberView, whose country dropdown loads the country list from the service.
 * onServiceConnected loads the same list to pick a default code. Tapping the next button sends
 * code and number for validation on an IO thread and handles the answer on the main thread. An
 * email passed in the arguments decides which Listener overload receives the result.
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

public class RegisterStepOneFragment extends BaseFragment {

    private Listener listener;

    @BindView(R.id.tag_accessibility_clickable_spans) View phoneNumberViewContainer;
    @BindView(R.id.extra_fee_dialog_title)
    FloatingActionButton fab;
    @BindView(R.id.fare_info_title)
    FloatingActionButton fbAuth;

    private CallbackManager fbCallbackManager;
    /**
     * Created in onCreateView around phoneNumberViewContainer, so it is null until the view
     * exists.
     */
    private PhoneNumberView phoneNumberView;

    @Inject
    protected ImageLoader imageLoader;

    /**
     * Read from the arguments in onCreate as "" when absent. A non-empty email switches
     * onPhoneNext to the five-argument callback.
     */
    String emailString ;
    String name, surname;

    public static RegisterStepOneFragment newInstance() {
        RegisterStepOneFragment f = new RegisterStepOneFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * countryCode and phone are stored in the bundle, but onCreate does not read them back.
     */
    public static RegisterStepOneFragment newInstance(String email, String firstName, String surname,
                                                      String countryCode, String phone) {
        RegisterStepOneFragment f = new RegisterStepOneFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("firstName", firstName);
        args.putString("surname", surname);
        args.putString("countryCode", countryCode);
        args.putString("phone", phone);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" defaults keep these strings non-null for the comparisons and callback in
        // onPhoneNext.
        emailString = getArguments().getString("email", "");
        name = getArguments().getString("firstName", "");
        surname = getArguments().getString("surname", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_phone_number, container, false);
        ButterKnife.bind(this, view);
        phoneNumberView = new PhoneNumberView(phoneNumberViewContainer, imageLoader);
        // Each dropdown tap fetches the country list again and shows it as a popup. With no
        // service yet, the tap is ignored.
        phoneNumberView.setCodeDropdownClickListener(view1 -> {
            if (serviceHelper.getService() != null) {
                bind(serviceHelper.getService().getCountryItemsObservable()
                        .subscribe(rawCountryItems -> {
                            phoneNumberView.showCountriesPopup(rawCountryItems);
                        }));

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
        // Once the service is available, its country list sets the default code shown by
        // phoneNumberView. The null guard covers getService() returning nothing.
        if (serviceHelper.getService() != null) {
            bind(serviceHelper.getService().getCountryItemsObservable()
                    .subscribe(rawCountryItems -> {
                        phoneNumberView.showDefaultCountryCode(rawCountryItems);
                    }));
        }
    }



    @OnClick(R.id.extra_fee_dialog_title)
    public void onPhoneNext() {
        Utils.hideSoftKeyboard(getContext(), fab);
        // The value sent is the country code followed directly by the number, with no separator;
        // code "1" and number "5550100" give "15550100".
        bind(serviceHelper.getService().validateRegisterPhoneNumber(phoneNumberView.getCountryCode()
                .toString() + phoneNumberView.getPhoneNumber().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    // false means the number is not yet in use and the step can complete; true
                    // shows the "already used" toast and keeps the user here.
                    if (!aBoolean) {
                        if (listener != null) {
                            // An empty email selects the two-argument callback. Otherwise the
                            // five-argument form also passes the email, then surname, then first
                            // name, matching its sname and fname parameters.
                            if (emailString.equalsIgnoreCase("") || emailString == null) {
                                listener.onPhoneCompleted(phoneNumberView.getCountryCode().toString(),
                                        phoneNumberView.getPhoneNumber().toString());
                            } else {
                                listener.onPhoneCompleted(phoneNumberView.getCountryCode().toString(),
                                        phoneNumberView.getPhoneNumber().toString(), emailString,
                                        surname, name);
                            }
                        }
                    } else
                    {
                        Toast.makeText(getActivity(),
                                "This phone number has already been used. Please check phone number or use another one!",
                                Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> Timber.e(throwable, "phone no error")));
    }
    /**
     * Of these four callbacks, this fragment calls only the two onPhoneCompleted overloads.
     */
    public interface Listener {
        void onPhoneCompleted(String countryCode, String phone);
        void onPhoneCompleted(String countryCode, String phone, String email, String sname, String fname);
        void onFacebookLogin(String email, String firstName, String surname, String userId);
        void onShowRegister(String email, String firstName, String surname, String countryCode, String phone);

    }
}
