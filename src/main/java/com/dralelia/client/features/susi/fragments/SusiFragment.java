/*
 * Drives the entry screen for signing in or signing up. Resource flags choose between
 * login/register buttons and a phone-number entry, and can add a language spinner and Facebook
 * login. A typed phone number goes to the service through validatePhone, and the boolean answer is
 * routed to the host's Listener as either a login or a register request. Every service call is
 * skipped while serviceHelper has no service, and subscriptions are passed to bind.
 * phoneNumberView, created in onCreateView, is shared state read by the Facebook callback,
 * validatePhone and onServiceConnected.
 */
package com.dralelia.client.features.susi.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.locale.model.LocaleModule;
import com.dralelia.client.features.locale.model.LocaleViewModel;
import com.dralelia.client.widget.PhoneNumberView;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

public class SusiFragment extends BaseFragment {
  /**
   * Host callbacks. Set only when the attached context implements Listener and cleared on detach,
   * so the asynchronous results check it for null before calling it.
   */
  private Listener listener;
  @BindView(R.id.choose_language)
  Spinner chooseLanguage;
  @BindView(R.id.login)
  Button login;
  @BindView(R.id.register)
  Button register;
  @BindView(R.id.get_moving)
  Button getMoving;
  @BindView(R.id.telephone)
  TextInputEditText phoneEt;
  @BindView(R.id.fb_auth_fab)
  FloatingActionButton fbAuth;
  @BindView(R.id.telephone_container)
  View phoneNumberViewContainer;
  private PhoneNumberView phoneNumberView;
  /**
   * Stays false until the spinner's first onItemSelected, which consumes the selection made
   * programmatically during setup.
   */
  boolean langSpinnerInitialized;
  /**
   * Created in setupFacebookAuth; onActivityResult forwards login results to it so the registered
   * FacebookCallback fires.
   */
  private CallbackManager fbCallbackManager;
  @Inject
  LocaleViewModel viewModel;
  @Inject
  protected ImageLoader imageLoader;

  /**
   * Counts edits to the phone field since the last validation result; validatePhone's success
   * handler resets it to 0.
   */
  private int counter = 0;

  public SusiFragment() {
  }

  /**
   * Attaches an empty argument bundle; this fragment reads no arguments.
   */
  public static SusiFragment newInstance() {
    SusiFragment fragment = new SusiFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Listener) {
      listener = (Listener) context;
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  /**
   * Appends LocaleModule to the module list the base class builds for this fragment's scope.
   */
  @Override protected List<Module> modules() {
    List<Module> list = super.modules();
    list.add(new LocaleModule());
    return list;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_susi, container, false);
    ButterKnife.bind(SusiFragment.this, view);

    // With this flag set, the screen keeps only the phone-entry path and hides all three buttons.
    // Otherwise login and register are shown and the phone container is hidden, while the
    // get-moving button keeps its layout visibility.
    if (getResources().getBoolean(R.bool.config_has_uber_view)) {
      login.setVisibility(View.GONE);
      register.setVisibility(View.GONE);
      getMoving.setVisibility(View.GONE);
    } else {
      login.setVisibility(View.VISIBLE);
      register.setVisibility(View.VISIBLE);
      phoneNumberViewContainer.setVisibility(View.GONE);
    }

    if (getResources().getBoolean(R.bool.config_show_locales_at_auth)) {
      // Reset before setup so that the selection made inside setupLocalesSpinner is swallowed
      // rather than treated as a user choice.
      langSpinnerInitialized = false;
      setupLocalesSpinner();
    }

    if (getResources().getBoolean(R.bool.config_fb_auth_enabled)) {
      setupFacebookAuth();
    }

    phoneEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
    phoneEt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    // The Done key on the numeric keyboard hides the keyboard and starts validation; returning
    // true consumes the action, and any other action falls through to default handling.
    phoneEt.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE){
        Utils.hideSoftKeyboard(getContext(),phoneEt);
        validatePhone(String.valueOf(phoneEt.getText().toString()));
        return true;
      }
      return false;
    });



    // Built regardless of the flags above, because the service callbacks and validatePhone read
    // the country code and number from it.
    phoneNumberView = new PhoneNumberView(phoneNumberViewContainer,imageLoader);
    // Tapping the code dropdown fetches the country list from the service and shows it in a popup;
    // nothing happens while the service is disconnected.
    phoneNumberView.setCodeDropdownClickListener(view1 -> {
      if (serviceHelper.getService() != null) {
        bind(serviceHelper.getService()
          .getCountryItemsObservable()
          .subscribe(countryItems -> phoneNumberView.showCountriesPopup(countryItems)
          ));
      }
    });

    phoneEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        counter++;
      }
    });

    Utils.tint(login, R.color.theme_main_color);
    Utils.tint(register, R.color.register_button_background);

    return view;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }


  /**
   * Logs out any existing Facebook session so each attempt starts fresh, shows the button, and
   * registers the login callback. On success it fetches the user's profile, then asks the service
   * whether the account is known: known accounts log in, and unknown ones go to registration with
   * the profile prefilled.
   */
  @SuppressLint("RestrictedApi")
  private void setupFacebookAuth() {

    if (AccessToken.getCurrentAccessToken() != null) {
      LoginManager.getInstance().logOut();
    }
    fbAuth.setVisibility(View.VISIBLE);

    fbCallbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance()
      .registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
        @Override public void onSuccess(LoginResult loginResult) {
          AccessToken accessToken = loginResult.getAccessToken();
          final String token = accessToken.getToken();
          final String accountId = accessToken.getUserId();
          // The profile arrives asynchronously. Any field that fails to read is caught, and it and
          // the later ones stay as empty strings.
          GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
            (object, response) -> {
              String name = "";
              String email = "";
              String first_name = "";
              String last_name = "";
              try {
                name = object.getString("name");
                email = object.getString("email");
                first_name = object.getString("first_name");
                // The last name is whatever follows the first name and one space in the full name.
                // For example, with name "Ana Maria Silva" and first_name "Ana", indexOf gives 0,
                // plus 3 plus 1 is 4, which yields "Maria Silva".
                last_name = name.substring(name.indexOf(first_name) + first_name.length() + 1);
              } catch (Exception e) {
                e.printStackTrace();
              }

              // Copied into final locals so the service lambda below can capture them.
              final String firstName = first_name;
              final String lastName = last_name;
              final String fieldName = name;
              final String email1 = email;
              if (serviceHelper.getService() != null) {
                bind(serviceHelper.getService()
                    .hasFacebookAccount(accountId, token, email1, fieldName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hasAuthId -> {
                        // A true result logs in with the Facebook id and token. Otherwise the
                        // five-argument onShowRegister carries the profile data plus the current
                        // country code and number.
                        if (hasAuthId && listener != null) {
                          listener.onFacebookLogin(accountId, token, email1, fieldName);
                        } else if (listener != null) {
                          listener.onShowRegister(email1, firstName, lastName,phoneNumberView.getCountryCode().toString(),phoneNumberView.getPhoneNumber().toString());
                        }
                      },
                      throwable -> Log.e("ERROR FACEBOOK", String.valueOf(throwable.getMessage())))
                 );
              }
            });
          // Limits the Graph "me" response to the fields read above.
          Bundle parameters = new Bundle();
          parameters.putString("fields", "id, name, first_name, email");
          request.setParameters(parameters);
          request.executeAsync();
        }

        @Override public void onCancel() {
        }

        // Only errors show a toast; a cancelled login does nothing.
        @Override public void onError(FacebookException error) {
          Toast.makeText(getActivity(), getString(R.string.error_fb_fetch_login), Toast.LENGTH_LONG)
            .show();
        }
      });
  }

  /**
   * Reads the country code and number from phoneNumberView and joins them with no separator; for
   * example "+1" and "5551234" are sent as "+15551234". A false result opens registration and a
   * true result opens login, each with the code and number passed separately.
   */
  public void validatePhone(String phone) {

    Utils.hideSoftKeyboard(getContext(),phoneEt);
    // Like the other calls, this does nothing while the service is not connected.
    if (serviceHelper.getService() == null) {
      return;
    }
    bind(
      serviceHelper.getService().validateRegisterPhoneNumber(phoneNumberView.getCountryCode().toString() + phoneNumberView.getPhoneNumber().toString())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
            // Any successful answer, true or false, restarts the edit count.
            counter = 0;

            if (!result) {
              if (listener != null) {
                listener.onShowRegister(phoneNumberView.getCountryCode().toString(),phoneNumberView.getPhoneNumber().toString());
              }
            } else {
              if (listener != null) {
                listener.onShowLogin(phoneNumberView.getCountryCode().toString(), phoneNumberView.getPhoneNumber().toString());
              }
            }
          }, e -> Timber.e(e, "phone no error")
        ));

  }

  /**
   * Once the service is available, loads the country list so the phone view can show its default
   * country code.
   */
  @Override protected void onServiceConnected() {
    super.onServiceConnected();
    if (serviceHelper.getService() != null) {
      bind(serviceHelper.getService()
        .getCountryItemsObservable()
        .subscribe(countryItems -> phoneNumberView.showDefaultCountryCode(countryItems)
        ));
    }
  }

  /**
   * Shows the spinner and preselects the position of the current locale. Later user choices send
   * updateLocale to the service, and on success all activities restart with an empty bundle so the
   * new language applies. Errors are only logged.
   */
  private void setupLocalesSpinner() {
    chooseLanguage.setVisibility(View.VISIBLE);
    chooseLanguage.setSelection(viewModel.getPositionByLocale(viewModel.getSelectedLocale()));
    chooseLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position,
        long id) {
        // the first callback comes from the initial selection, not from the user
        if (langSpinnerInitialized) {
          if (serviceHelper != null && serviceHelper.getService() != null) {
            serviceHelper.getService()
              .updateLocale(viewModel.getLocaleByPosition(position))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(settings -> Utils.restartActivities(getActivity(), new Bundle()),
                Timber::e);
          }
        } else {
          langSpinnerInitialized = true;
        }
      }

      @Override public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }

  /**
   * Starts the Facebook login flow with these read permissions. Its result comes back through
   * onActivityResult to fbCallbackManager and then to the callback registered in
   * setupFacebookAuth.
   */
  @OnClick(R.id.fb_auth_fab)
  public void onFbAuth() {
    LoginManager.getInstance()
      .logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_friends"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without this forwarding, the Facebook login result would never reach the registered
    // callback.
    fbCallbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Login and get-moving both open the login path with an empty code and number, whereas register
   * opens registration with empty values.
   */
  @OnClick(R.id.login)
  public void onClickLogin() {
    listener.onShowLogin("","");
  }

  @OnClick(R.id.register)
  public void onClickRegister() {
    listener.onShowRegister("","");
  }

  @OnClick(R.id.get_moving)
  public void onClickGetMoving() {
    listener.onShowLogin("","");
  }

  /**
   * Implemented by the host activity. The two onShowRegister overloads separate the phone path,
   * which has only a code and number, from the Facebook path, which adds profile data.
   */
  public interface Listener {
    void onShowLogin(String countryCode, String phoneNumber);
    void onShowRegister(String countryCode, String phoneNumber);
    void onFacebookLogin(String userId, String token, String email, String name);
    void onShowRegister(String email, String firstName, String lastName, String countryCode, String phoneNumber);
  }
}
