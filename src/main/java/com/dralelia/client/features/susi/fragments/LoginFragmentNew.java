/*
 * Login form that forwards username/password logins, Facebook logins, and requests for the
 * forgot-password and register screens to a host `Listener`. An optional country code and phone
 * number from the arguments prefill the username field. The Facebook flow creates and registers
 * its callback manager on first use. `onActivityResult` hands the login result to that manager,
 * which runs a Graph "me" request and passes the profile fields to the listener.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import org.json.JSONObject;

import java.util.Arrays;

public class LoginFragmentNew extends BaseFragment {
    @BindView(R.id.username_et)
    TextInputEditText usernameEt;
    @BindView(R.id.password_et)
    TextInputEditText passwordEt;
    @BindView(R.id.fab)
    FloatingActionButton fabBtn;
    @BindView(R.id.register_link)
    TextView registerLink;
    @BindView(R.id.fb_auth_fab)
    FloatingActionButton fbAuth;
    /**
     * Both come from the arguments in `onCreate` and are empty strings when absent.
     */
    String phoneNumber;
    String countryCode;

    private CallbackManager fbCallbackManager;
    private Listener listener;

    public static LoginFragmentNew newInstance() {
        LoginFragmentNew loginFragment = new LoginFragmentNew();
        Bundle args = new Bundle();
        loginFragment.setArguments(args);
        return loginFragment;
    }

    /**
     * Prefills the username with the country code followed by the phone number, with no separator.
     */
    public static LoginFragmentNew newInstance(String countryCode, String phoneNumber) {
        LoginFragmentNew loginFragment = new LoginFragmentNew();
        Bundle args = new Bundle();
        args.putString("phone", phoneNumber);
        args.putString("countryCode", countryCode);
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `newInstance()` supplies an empty bundle, so both reads fall back to "" and the username
        // field starts blank.
        phoneNumber = getArguments().getString("phone", "");
        countryCode = getArguments().getString("countryCode", "");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_uber, container, false);
        ButterKnife.bind(this, view);
        // Joined as is, so countryCode "+30" and phoneNumber "123" give "+30123".
        usernameEt.setText(countryCode + phoneNumber);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements `Listener`; otherwise it
        // stays null.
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
    public void onLoginClick() {
        Utils.hideSoftKeyboard(getContext(), fabBtn);

        // The raw field text goes to the host without any validation or trimming.
        listener.onLogin(
                usernameEt.getText().toString(),
                passwordEt.getText().toString()
        );
    }

    @OnClick(R.id.fb_auth_fab)
    public void onFbAuth() {
        com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();
        // The login result is only delivered if fbCallbackManager is set and registered; it is
        // created here so onActivityResult forwards the result.
        if (fbCallbackManager == null) {
            fbCallbackManager = CallbackManager.Factory.create();
            loginManager.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    final AccessToken accessToken = loginResult.getAccessToken();
                    // The callback can complete after the fragment detaches, so it checks
                    // `listener` before use. `optString` yields "" for any field the profile
                    // lacks, such as a hidden email.
                    GraphRequest request = GraphRequest.newMeRequest(accessToken,
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    if (listener != null && object != null) {
                                        listener.onFacebookLogin(object.optString("id"),
                                                accessToken.getToken(),
                                                object.optString("email"),
                                                object.optString("name"));
                                    }
                                }
                            });
                    // Limits the Graph response to the three fields read in the callback above.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        }
        // Starts the login from this fragment, so the result returns through `onActivityResult`
        // below.
        loginManager.logInWithReadPermissions(this, Arrays.asList(
                "email",
                "public_profile",
                "user_friends")
        );
    }

    @OnClick(R.id.forgot_pass_link)
    public void onForgotPasswordClick() {
        Utils.hideSoftKeyboard(getContext(), fabBtn);

        if (listener != null) {
            listener.onForgotPassword();
        }
    }

    @OnClick(R.id.register_link)
    public void onRegisterClick() {
        listener.onShowRegister();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first Facebook button click there is no manager, and activity results are not
        // forwarded.
        if (fbCallbackManager != null) {
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Host contract for every action this form can trigger.
     */
    public interface Listener {
        void onShowRegister();

        void onShowRegister(String firstName, String lastName, String email, String fbId, String phoneNumber);

        void onShowLogin();

        void onFacebookLogin(String facebookId, String fbToken, String email, String name);

        void onForgotPassword();

        void onLogin(String username, String password);
    }
}
