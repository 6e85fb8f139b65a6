/*
 * Runs the login, multi-step registration, SMS confirmation and password-reset screens inside one
 * container, swapping fragments with a back stack. Each hosted fragment reports user actions back
 * here through its Listener interface, and this class decides which fragment to push next.
 * Registration input is gathered into one RegisterInfo across steps and sent by register(). Every
 * login path ends in onAuthorized, which may first require a stored payment method before starting
 * MainActivity. Server calls run on the io scheduler, deliver on the main thread and go through
 * the inherited bind(), with loadingView shown before the call and hidden in its outcome handlers.
 */
package com.dralelia.client.features.susi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jaredrummler.android.device.DeviceName;
import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.exceptions.NoLocationException;
import com.dralelia.api.model.User;
import com.dralelia.client.BaseActivity;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.help.HelpUrlFragment;
import com.dralelia.client.features.help.SysDataTextFragment;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.features.payment.fragments.AddPaymentMethodFragment;
import com.dralelia.client.features.susi.fragments.ForgotPassFragment;
import com.dralelia.client.features.susi.fragments.LoginFragmentNew;
import com.dralelia.client.features.susi.fragments.RegisterEmergencyContactFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepNameFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepPhoneFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepProceedFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepThreeFragment;
import com.dralelia.client.features.susi.fragments.RegisterStepTwoFragment;
import com.dralelia.client.features.susi.fragments.ResetPasswordFragment;
import com.dralelia.client.features.susi.fragments.SMSConfirmationFragment;
import com.dralelia.client.features.susi.fragments.SusiFragment;
import com.dralelia.client.features.susi.fragments.ValidateCodeFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.support.EventLogger;
import com.dralelia.utils.Utils;

import org.apache.commons.lang3.StringUtils;

import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements the callback interface of every fragment and dialog it hosts, so screens never
 * navigate on their own; they call one of these methods and the activity pushes the next fragment
 * or starts a server call.
 */
public class SusiActivity extends BaseActivity
        implements FragmentManager.OnBackStackChangedListener, SusiFragment.Listener, SMSConfirmationFragment.Listener,
        LoginFragmentNew.Listener, RegisterStepPhoneFragment.Listener, RegisterStepTwoFragment.Listener, RegisterStepThreeFragment.Listener, RegisterStepNameFragment.Listener, RegisterStepProceedFragment.Listener, RegisterEmergencyContactFragment.Listener, ErrorDialogFragment.OnPositiveButtonClickedListener,
        ErrorDialogFragment.OnNegativeButtonClickedListener, ValidateCodeFragment.Listener,
        ForgotPassFragment.Listener, ResetPasswordFragment.Listener {

    /**
     * Written as true to shared preferences by onRegistered just before SMS confirmation is
     * pushed; nothing in this class resets it to false.
     */
    public static final String PREFS_USER_JUST_REGISTERED = "userJustRegistered";

    /**
     * Passed to startResolutionForResult; onActivityResult has a case only for
     * REQUEST_CODE_ADD_CARD, so results for this code fall into the default branch.
     */
    private static final int REQUEST_CODE_RESOLUTION = 101;
    /**
     * Request code for the add-payment-method screen; its result decides between continuing to the
     * main screen and logging out.
     */
    private static final int REQUEST_CODE_ADD_CARD = 102;
    /**
     * Fragment tags passed to replace(); all registration steps after the phone step share
     * TAG_REGISTER_EMAIL_FRAGMENT.
     */
    private static final String TAG_SUSI_FRAGMENT = "susi_fragment";
    private static final String TAG_LOGIN_FRAGMENT = "login_fragment";
    private static final String TAG_REGISTER_FRAGMENT = "register_fragment";
    private static final String TAG_REGISTER_EMAIL_FRAGMENT = "register_email_fragment";
    private static final String TAG_REGISTRATION_ERROR = "register_error";
    private static final String TAG_FORGOT_FRAGMENT = "forgot_password";
    public static final String TAG_SMS_VALIDATION = "tag_sms_validation";
    public static final String TAG_TERMS_AND_CONDITIONS = "tag_terms_and_conditions";
    /**
     * Dialog tags; onPositiveButtonClicked switches on them, and only TAG_CHECK_REFERRAL_CODE and
     * TAG_CONFIRM_EMPTY_REFERRAL lead on to registration.
     */
    public static final String TAG_REFERRAL_CODE_INVALID = "tag_referral_code_invalid";
    public static final String TAG_CHECK_REFERRAL_CODE = "tag_check_referral_code";
    private static final String TAG_RESET_PASSWORD = "reset_password";
    private static final String TAG_CONFIRM_EMPTY_REFERRAL = "tag_confirm_empty_referral";
    private static final String TAG_VALIDATE_CODE_FRAGMENT = "validate_pass_code";

    /**
     * Extras written by newIntent; onCreate does not read them.
     */
    public static final String EXTRA_TOKEN = "extra_token";
    public static final String EXTRA_IS_ACCOUNT_CONFIRMED = "extra_account_confirmed";
    /**
     * Read from a boolean resource by ButterKnife. When true, onAuthorized will not open the main
     * screen until a payment method exists, and cancelling the add-card screen logs the user out.
     */
    @BindBool(R.bool.require_payment_method)
    boolean requirePaymentMethod;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Set once a payment method is known to exist, either from the fetched list or from a
     * successful add-card result; it makes the next onAuthorized call skip the check instead of
     * fetching again.
     */
    private boolean hasPaymentMethod;
    /**
     * Makes the empty-referral warning appear at most once per activity instance; a second submit
     * with a blank code registers without asking.
     */
    private boolean hasSeenEmptyReferralCodeWarning;
    /**
     * Registration data shared across steps. onPhoneCompleted replaces it, the onEmailCompleted
     * overloads create it if missing, and onPasswordCompleted, onNameCompleted and
     * onEmergencyContactCompleted dereference it directly, so a phone or email step must have run
     * first.
     */
    private RegisterInfo registerInfo;
    /**
     * Device details sent with login and registration; brand and model stay null until the
     * DeviceName callback in onCreate has run.
     */
    private String brand;
    private String model;
    private String osVersion;

    /**
     * Builds the launch intent carrying the token and the confirmation flag as extras.
     */
    public static Intent newIntent(Context context, String token, boolean isAccountConfirmed) {
        Intent intent = new Intent(context, SusiActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_IS_ACCOUNT_CONFIRMED, isAccountConfirmed);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_susi);
        // Binding must follow setContentView so the toolbar views and the bool resource field are
        // filled before use below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
        // The listener keeps the toolbar title and up arrow in sync with the top back stack entry
        // after every push and pop.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // On recreation the fragment manager restores the existing fragments, so the root is added
        // only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The root fragment is added without addToBackStack, so while it shows the back stack
            // count is zero and onBackStackChanged shows a blank title and no arrow.
            transaction.add(R.id.container, SusiFragment.newInstance(), TAG_SUSI_FRAGMENT);

            // commitNow attaches the root fragment synchronously, before onCreate returns.
            transaction.commitNow();

            setToolbarTitle("");
        }


        // The device name lookup completes asynchronously; brand and model are filled only when
        // the callback runs.
        DeviceName.with(SusiActivity.this).request((info, error) -> {
            brand = info.manufacturer;
            model = info.getName();
        });
        // Stores the API level as a string; for example an SDK_INT of 29 becomes "29".
        osVersion = Build.VERSION.SDK_INT + "";
    }

    private void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    private void setToolbarTitle(@StringRes int titleRes) {
        toolbarTitle.setText(titleRes);
    }

    /**
     * Creates the fragment from its class through the no-argument constructor, attaches the
     * arguments before it is added, and delegates to the other overload.
     */
    private void pushFragment(Class<? extends Fragment> fragmentClass, Bundle args, String tag, @StringRes int titleRes, @StringRes int shortTitleRes) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
        fragment.setArguments(args);
        pushFragment(fragment, tag, titleRes, shortTitleRes);
    }

    /**
     * Replaces the current fragment and records the step on the back stack, so the system back
     * button pops to the previous screen with the reverse slide animations. The breadcrumb titles
     * are not shown directly; onBackStackChanged reads them back from the entry. The title is the
     * toolbar text, and the short title works as a flag: R.string.back turns the up arrow on.
     * commit() is asynchronous, so the new fragment is not attached when this returns.
     */
    private void pushFragment(Fragment fragment, String tag, @StringRes int titleRes, @StringRes int shortTitleRes) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.container, fragment, tag);
        transaction.setBreadCrumbTitle(titleRes);
        transaction.setBreadCrumbShortTitle(shortTitleRes);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reads only the top entry. For example, after onForgotPassword the top entry has title
     * R.string.forgot_password and short title R.string.back, so that title and the arrow are
     * shown; after popping back to the root the count is 0, giving a blank title and no arrow. A
     * title resource of 0 means no title was set, so an empty string is shown instead.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int n = fm.getBackStackEntryCount();
        if (n > 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(n - 1);
            if (entry.getBreadCrumbTitleRes() == 0) {
                setToolbarTitle("");
            } else {
                setToolbarTitle(entry.getBreadCrumbTitleRes());
            }
            if (entry.getBreadCrumbShortTitleRes() == R.string.back) {
                showBackButton(true);
            } else {
                showBackButton(false);
            }
        } else {
            setToolbarTitle("");
            showBackButton(false);
        }
    }

    /**
     * The action bar can be null, so the up arrow is toggled only when it exists.
     */
    private void showBackButton(boolean show) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        }
    }

    /**
     * Starts two subscriptions once the service is available. The first checks the stored user:
     * the filter drops a null user, so nothing happens when no one is stored. A banned user takes
     * priority over an expired token, and the server alert text is shown when it is not blank,
     * otherwise a default message.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        bind(serviceHelper.getService().getStoredUser()
                .filter(user -> {
                    if (user != null) {
                        return true;
                    }
                    return false;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (user.isBanned()) {
                        if (StringUtils.isNotBlank(user.getAlert())) {
                            onBanned(user.getAlert());
                        } else {
                            onBanned(getString(R.string.alert_account_banned_message));
                        }
                    } else if (user.isTokenExpired()) {
                        onTokenExpired();
                    }
                }, throwable -> Timber.e(throwable, "failed to get user")));

        // Location values are ignored here; only errors matter. A Play services connection error
        // is turned into an error dialog or a resolution screen, and any other error is just
        // logged.
        bind(serviceHelper.getService().currentLocationObservable(this)
                .subscribe(latLng -> {
                }, throwable -> {
                    Timber.e(throwable, "failed to get current location");
                    if (throwable instanceof GoogleAPIConnectionException) {
                        handleConnectionResult(((GoogleAPIConnectionException) throwable).getConnectionResult());
                    }
                }));
    }

    /**
     * Without a resolution, Play services shows its own error dialog for the error code, with
     * request code 0. With one, it starts the resolution activity under REQUEST_CODE_RESOLUTION.
     * Any failure to start it is caught and logged.
     */
    private void handleConnectionResult(ConnectionResult result) {
        if (!result.hasResolution()) {
            int errorCode = result.getErrorCode();
            GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 0).show();
        } else {
            try {
                result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
            } catch (Throwable e) {
                Timber.e(e, "Exception while starting resolution activity");
            }
        }
    }

    /**
     * All login and registration entry points push with R.string.empty_title and R.string.back, so
     * the toolbar shows that title and an up arrow.
     */
    @Override
    public void onShowLogin() {
        pushFragment(LoginFragmentNew.newInstance(), TAG_LOGIN_FRAGMENT, R.string.empty_title, R.string.back);
    }

    @Override
    public void onShowLogin(String number, String password) {
        pushFragment(LoginFragmentNew.newInstance(number,password), TAG_LOGIN_FRAGMENT, R.string.empty_title, R.string.back);
    }

    @Override
    public void onShowRegister(String number, String password) {
        pushFragment(RegisterStepTwoFragment.newInstance(number,password), TAG_REGISTER_FRAGMENT, R.string.empty_title, R.string.back);
    }

    @Override
    public void onShowRegister() {
        pushFragment(RegisterStepPhoneFragment.newInstance(), TAG_REGISTER_FRAGMENT, R.string.empty_title, R.string.back);
    }

    @Override
    public void onShowRegister(String firstname,String surname, String number, String email, String pass) {
        if (email.equalsIgnoreCase("") || pass.equalsIgnoreCase("")) {
            pushFragment(RegisterStepPhoneFragment.newInstance(firstname,surname,number, email, pass), TAG_REGISTER_FRAGMENT, R.string.empty_title, R.string.back);
        } else {
            pushFragment(RegisterStepTwoFragment.newInstance(firstname,surname,number, email, pass), TAG_REGISTER_FRAGMENT, R.string.empty_title, R.string.back);
        }

    }

    /**
     * Sends credentials together with the device brand, model, OS level and app version. An
     * unconfirmed account is sent to SMS confirmation, and a confirmed one goes on to
     * onAuthorized. Errors go to showRegistrationError, which hides the loading view; the
     * completion callback hides it after a success. onResetPassword also calls this method to sign
     * in after a password change.
     */
    @Override
    public void onLogin(String username, String password) {
        loadingView.show();
        bind(serviceHelper.getService().login(username, password, brand,model,osVersion,Utils.getCurrentAppVersionName(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        user -> {
                            if (!user.isAccountConfirmed()){
                                pushFragment(SMSConfirmationFragment.newInstance(),TAG_SMS_VALIDATION,R.string.sms_validation_validate_title,R.string.back);
                            }else {
                                onAuthorized();}
                        },
                        throwable -> showRegistrationError(throwable, R.string.login_failed, R.string.login_failed_message),
                        () -> loadingView.hide()));
    }

    /**
     * Fetches the instance ID token asynchronously. On failure it logs and stops; on success it
     * posts the token to the server and only logs the result or the error.
     */
    public void sendFirebaseToken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TOKEN", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        bind(serviceHelper.getService().sendFirebaseAuth(token)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(res -> { Timber.e(res.toString(),"FIREBASE_SUCCESS"); }, throwable -> { Timber.e(throwable,"FIREBASE_error"); }));
                    }
                });
    }

    /**
     * Same branching as onLogin, but credentials come from the Facebook app ID, access token,
     * email and name, and no device details are sent.
     */
    @Override
    public void onFacebookLogin(String fbAppId, String fbAccessToken, String email, String realname) {
        loadingView.show();
        bind(serviceHelper.getService().facebookLogin(fbAppId, fbAccessToken, email, realname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        user -> {
                            if (!user.isAccountConfirmed()){
                                pushFragment(SMSConfirmationFragment.newInstance(),TAG_SMS_VALIDATION,R.string.sms_validation_validate_title,R.string.back);
                            }else {
                                onAuthorized();}
                        },
                        throwable -> showRegistrationError(throwable, R.string.login_failed, R.string.login_failed_message),
                        () -> loadingView.hide()));

    }

    /**
     * Logs the registration event and hides the keyboard. It then pops the top entry synchronously
     * so the SMS confirmation screen replaces the last registration step instead of stacking on
     * it. popBackStackImmediate runs before pushFragment so the pop is not reordered after the
     * asynchronous push.
     */
    private void onRegistered() {
        EventLogger eventLogger = new EventLogger(this);
        eventLogger.logRegisterEvent();
        Utils.hideSoftKeyboard(this, toolbar);
        getSupportFragmentManager().popBackStackImmediate();
        Prefs.putBoolean(PREFS_USER_JUST_REGISTERED,true);
        pushFragment(SMSConfirmationFragment.newInstance(),TAG_SMS_VALIDATION,R.string.sms_validation_validate_title,R.string.back);
    }

    /**
     * Logs the referral event and then delegates, so a referred registration records both events.
     */
    private void onRegisteredWithReferral() {
        EventLogger eventLogger = new EventLogger(this);
        eventLogger.logRegisterWithReferralEvent();
        onRegistered();
    }

    /**
     * May run twice. With requirePaymentMethod set and no known payment method, checkPaymentMethod
     * fetches the list and calls back here once hasPaymentMethod is true. Otherwise it starts
     * MainActivity and finishes this activity, so back does not return to the login screens.
     */
    private void onAuthorized() {
        Utils.hideSoftKeyboard(this, toolbar);
        if (requirePaymentMethod && !hasPaymentMethod) {
            checkPaymentMethod();
        } else {
            EventLogger eventLogger = new EventLogger(this);
            eventLogger.logReachedMainScreen();
            Intent signIn = new Intent(this, MainActivity.class);
            startActivity(signIn);
            finish();
        }
    }

    /**
     * Stores the data first so dialog callbacks can reuse it. With referral validation disabled,
     * it registers at once. When enabled: a blank code shows a warning once, and its positive
     * button registers through onPositiveButtonClicked; a blank code a second time registers
     * directly. A non-blank code is checked on the server: a valid one shows a confirmation dialog
     * whose positive button registers, and an invalid one shows an OK-only dialog whose tag
     * onPositiveButtonClicked ignores, so no registration happens.
     */
    public void onRegister(String firstname, String surname, String telephonePrefix, String telephone, String email, String password, String photoPath,
                           String pinPath, String referralCode, String idNumber, String weight) {
        registerInfo = new RegisterInfo(firstname, surname, telephonePrefix, telephone, email, password, photoPath,
                pinPath, referralCode, idNumber, weight);
        if (getResources().getBoolean(R.bool.config_referral_code_validation_enabled)) {
            if (StringUtils.isBlank(referralCode) && !hasSeenEmptyReferralCodeWarning) {
                hasSeenEmptyReferralCodeWarning = true;
                new ErrorDialogFragment.Builder(this)
                        .title(getString(R.string.check_referral_code_empty_title))
                        .message(getString(R.string.check_referral_code_empty_message))
                        .positive(getString(R.string.check_referral_code_empty_continue))
                        .negative(getString(R.string.check_referral_code_empty_edit))
                        .show(getSupportFragmentManager(), TAG_CONFIRM_EMPTY_REFERRAL);
            } else if (StringUtils.isBlank(referralCode)) {
                register(registerInfo);
            } else {
                loadingView.show();
                checkReferrerCode(referralCode,
                        referrerName -> {
                            loadingView.hide();
                            new ErrorDialogFragment.Builder(this)
                                    .title(getString(R.string.check_referral_code_title))
                                    .message(getString(R.string.check_referral_code_valid_message))
                                    .positive(getString(R.string.ok))
                                    .negative(getString(R.string.cancel))
                                    .show(getSupportFragmentManager(), TAG_CHECK_REFERRAL_CODE);
                        },
                        () -> {
                            loadingView.hide();
                            new ErrorDialogFragment.Builder(this)
                                    .title(getString(R.string.check_referral_code_invalid_title))
                                    .message(getString(R.string.check_referral_code_invalid_message))
                                    .positive(getString(R.string.ok))
                                    .show(getSupportFragmentManager(), TAG_REFERRAL_CODE_INVALID);
                        });
            }
        } else {
            register(registerInfo);
        }
    }

    /**
     * No dialog's negative button triggers an action; for the empty-referral warning this leaves
     * the user on the form to enter a code.
     */
    @Override
    public void onNegativeButtonClicked(ErrorDialogFragment fragment) {
    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment fragment) {
        // stripToEmpty turns a null tag into "", because a Java switch on a null String throws a
        // NullPointerException.
        switch (StringUtils.stripToEmpty(fragment.getTag())) {
            case TAG_CHECK_REFERRAL_CODE:
            case TAG_CONFIRM_EMPTY_REFERRAL:
                if (registerInfo != null) {
                    register(registerInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends every collected field plus the emergency phone, app version, OS level and model. The
     * parameter shadows the field of the same name, so the lambdas below use the passed object. A
     * success with a referral code goes through onRegisteredWithReferral, and one without goes
     * through onRegistered. Errors are mapped to title and message resources for
     * showRegistrationError.
     */
    private void register(RegisterInfo registerInfo) {
        loadingView.show();
        bind(serviceHelper.getService()
                .register(registerInfo.firstname, registerInfo.surname, registerInfo.telephonePrefix, registerInfo.telephone,
                        registerInfo.email, registerInfo.password, registerInfo.photoPath, registerInfo.pin, registerInfo.referralCode,
                        registerInfo.personalNumber,registerInfo.getEmergencyPhone(),registerInfo.weight,Utils.getCurrentAppVersionName(this),osVersion,model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    loadingView.hide();
                })
                .subscribe(
                        user -> {
                            // Only null or exactly "" count as no referral; a code made of spaces
                            // takes the referral path here, even though onRegister treats it as
                            // blank.
                            if (registerInfo.referralCode != null && !registerInfo.referralCode.equals("")) {
                                onRegisteredWithReferral();
                            } else {
                                onRegistered();
                            }
                        },
                        throwable -> {
                            Timber.e(throwable, "registration failed " + throwable.getMessage());
                            if (throwable instanceof NoLocationException) {
                                if (((NoLocationException) throwable).isLocationEnabled) {
                                    showRegistrationError(throwable, R.string.register_location_disabled_error_title, R.string.register_location_disabled_error_message);
                                } else {
                                    showRegistrationError(throwable, R.string.register_location_disabled_error_title, R.string.register_location_disabled_error_message);
                                }
                            } else if (throwable instanceof NullPointerException) {
                                showRegistrationError(throwable, R.string.create_account_failed, R.string.create_account_failed_twilio_message);
                            } else {
                                showRegistrationError(throwable, R.string.create_account_failed_register, R.string.create_account_failed_register_message);
                            }
                        },
                        () -> loadingView.hide()));
    }

    /**
     * Calls onSuccess with the referrer name only when the response exists, succeeded and has a
     * payload; every other outcome, including a network error, calls onError. Both callbacks run
     * on the main thread.
     */
    private void checkReferrerCode(String code, Action1<String> onSuccess, Action0 onError) {
        bind(serviceHelper.getService().checkReferrerCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccessful() && response.getPayload() != null) {
                        onSuccess.call(response.getPayload().getReferrerName());
                    } else {
                        onError.call();
                    }
                }, throwable -> {
                    Timber.e(throwable, "failed to check referrer code: %s", code);
                    onError.call();
                }));
    }

    /**
     * Hides the loading view first, because callers reach here from error paths while it may still
     * be showing. The title always comes from the resource. The body comes from the API or HTTP
     * exception when the throwable is one, and only otherwise from the message resource. Every
     * error dialog uses the same tag, so onPositiveButtonClicked treats it as the default case.
     */
    private void showRegistrationError(Throwable throwable, @StringRes int title, @StringRes int message) {
        loadingView.hide();
        String titleString = getString(title);
        ErrorDialogFragment.Builder builder = new ErrorDialogFragment.Builder(SusiActivity.this);
        builder.title(titleString);
        if (throwable instanceof JomApiException) {
            builder.jomError((JomApiException) throwable);
        } else if (throwable instanceof HttpException) {
            builder.httpError((HttpException) throwable);
        } else {
            builder.message(getString(message));
        }
        builder.show(getSupportFragmentManager(), TAG_REGISTRATION_ERROR);
    }

    /**
     * A non-blank configured URL opens the web help page; an empty link resource falls back to
     * text fetched under the key "terms".
     */
    @Override
    public void onShowTerms() {
        String url = getString(R.string.link_help_terms);
        if (StringUtils.isNotBlank(url)) {
            pushFragment(HelpUrlFragment.class, HelpUrlFragment.getArgs(url, getString(R.string.help_terms_and_conditions)), TAG_TERMS_AND_CONDITIONS, R.string.terms_title, R.string.back);
        } else {
            pushFragment(SysDataTextFragment.class,
                    SysDataTextFragment.getArgs("terms", getString(R.string.help_terms_and_conditions)), TAG_TERMS_AND_CONDITIONS, R.string.terms_title, R.string.back);
        }
    }


    /**
     * Starts a fresh RegisterInfo, so going back to the phone step and submitting again discards
     * anything collected after it.
     */
    @Override
    public void onPhoneCompleted(String prefix, String number) {
        registerInfo = new RegisterInfo();
        registerInfo.setTelephonePrefix(prefix);
        registerInfo.setTelephone(number);
        pushFragment(RegisterStepTwoFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * Also resets RegisterInfo, and passes the name, email and phone on to the next fragment as
     * firstname, email, surname, prefix, number.
     */
    @Override
    public void onPhoneCompleted(String prefix, String number, String firstname,String surname, String email) {
        registerInfo = new RegisterInfo();
        registerInfo.setTelephonePrefix(prefix);
        registerInfo.setTelephone(number);
        pushFragment(RegisterStepTwoFragment.newInstance(firstname,email,surname,prefix,number), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * Creates RegisterInfo when it is missing. That happens when RegisterStepTwoFragment was
     * reached through onShowRegister(number, password), which skips the phone step that normally
     * creates it.
     */
    @Override
    public void onEmailCompleted(String email) {
        if (registerInfo == null) {
            registerInfo = new RegisterInfo();
        }
        registerInfo.setEmail(email);
        pushFragment(RegisterStepThreeFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * Unlike the single-argument form, this also records the phone prefix and number, for paths
     * where the phone step did not run in this activity.
     */
    @Override
    public void onEmailCompleted(String email, String name,String surname, String prefix, String number) {
        if (registerInfo == null) {
            registerInfo = new RegisterInfo();
        }
        registerInfo.setEmail(email);
        registerInfo.setTelephonePrefix(prefix);
        registerInfo.setTelephone(number);
        pushFragment(RegisterStepThreeFragment.newInstance(email,name,surname), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    @Override
    public void onEmailCompleted(String email, String prefix, String number) {
        if (registerInfo == null) {
            registerInfo = new RegisterInfo();
        }
        registerInfo.setEmail(email);
        registerInfo.setTelephonePrefix(prefix);
        registerInfo.setTelephone(number);
        pushFragment(RegisterStepThreeFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * Requires registerInfo to exist already; it is dereferenced without a null check.
     */
    @Override
    public void onPasswordCompleted(String password) {
        registerInfo.setPassword(password);
        pushFragment(RegisterStepNameFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    @Override
    public void onPasswordCompleted(String password,String firstname, String surname, String number) {
        registerInfo.setPassword(password);
        pushFragment(RegisterStepNameFragment.newInstance(firstname,surname,number), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * A boolean resource decides whether the emergency contact step comes before the final proceed
     * step.
     */
    @Override
    public void onNameCompleted(String firstName, String lastName) {
        registerInfo.setFirstname(firstName);
        registerInfo.setSurname(lastName);
        if (getResources().getBoolean(R.bool.config_should_have_emergency_contact)) {
            pushFragment(RegisterEmergencyContactFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
        } else {
            pushFragment(RegisterStepProceedFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
        }
    }

    /**
     * Sends the step-by-step data as it stands, without the referral-code dialogs of the
     * eleven-argument overload.
     */
    @Override
    public void onRegister() {
        register(registerInfo);
    }

    /**
     * Only the add-card result is handled. On RESULT_OK the flag is set and onAuthorized goes to
     * the main screen; a cancelled or failed result logs the user out when a payment method is
     * required.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_CARD:
                if (resultCode == RESULT_OK) {
                    hasPaymentMethod = true;
                    onAuthorized();
                } else if (requirePaymentMethod) {
                    doLogout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * After the server logout, restarts this activity with NEW_TASK and CLEAR_TASK, which clears
     * the current task so a fresh instance becomes its root. If the logout fails, it is only
     * logged and the user stays here.
     */
    private void doLogout() {
        bind(serviceHelper.getService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> startActivity(logoutIntent()),
                        throwable -> Timber.d(throwable, "failed to logout")));
    }

    private Intent logoutIntent() {
        Intent intent = new Intent(this, SusiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }


    /**
     * Does nothing if the service is not connected. The loading view shown here is hidden by
     * resendValidationSms in both outcomes.
     */
    @Override
    public void onResendPinSMS(User user, String pin) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        resendValidationSms(user);
    }

    /**
     * Chains four calls: fetch the profile, store the normalized phone, save the profile, then
     * read the stored user again so the resend uses the updated number. Any error in the chain
     * hides the loading view and logs it, so the caller must show the loading view first.
     */
    private void updatePhoneAndResendValidationSms(String phone) {
        bind(serviceHelper.getService().getProfile()
                .flatMap(profile -> {
                    profile.setPhone(Utils.normalizedPhoneNumber(phone));
                    return serviceHelper.getService().updateProfile(profile);
                })
                .flatMap(profile -> serviceHelper.getService().getStoredUser())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> resendValidationSms(user), throwable -> {
                    loadingView.hide();
                    Timber.e(throwable, "failed to resend pin sms");
                }));
    }

    /**
     * The server answers with a boolean. true shows the sent message followed by the phone number,
     * and false or an error shows the failure message.
     */
    private void resendValidationSms(User user) {
        bind(serviceHelper.getService().resendPinSMS(user.getPhoneNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    loadingView.hide();
                    if (success) {
                        showMessage(getString(R.string.sms_validation_sent) + " " + user.getPhoneNumber());
                    } else {
                        showMessage(getString(R.string.sms_validation_sent_failed));
                    }
                }, throwable -> {
                    Timber.e(throwable, "failed to resend pin sms");
                    loadingView.hide();
                    showMessage(getString(R.string.sms_validation_sent_failed));
                }));
    }

    /**
     * Passing a null listener makes the OK button only dismiss the dialog.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.sms_validation_ok, null)
                .show();
    }

    /**
     * Any successful confirmation of the pin continues to onAuthorized. An error shows the same
     * failure message used for sending.
     */
    @Override
    public void onValidatePin(User user, String pin) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService().confirmSMS(pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingView.hide();
                    onAuthorized();
                }, throwable -> {
                    Timber.e(throwable, "failed to validate pin");
                    loadingView.hide();
                    showMessage(getString(R.string.sms_validation_sent_failed));
                }));
    }

    /**
     * Logs out on the server, then goes back whether the logout succeeded or failed, leaving the
     * confirmation screen.
     */
    @Override
    public void onValidateCancel(User user) {
        if (serviceHelper.getService() == null) {
            return;
        }
        bind(serviceHelper.getService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onBackPressed();
                }, throwable -> {
                    Timber.e(throwable, "failed to logout");
                    onBackPressed();
                }));
    }


    /**
     * Shows the alert and logs out on the server; the user stays on this activity.
     */
    public void onTokenExpired() {
        Utils.showAlert(this, R.string.alert_token_expired_title, R.string.alert_token_expired_message);
        logout();
    }

    /**
     * The alert has no title; the text is the server message or the default chosen in
     * onServiceConnected.
     */
    public void onBanned(String alert) {
        Utils.showAlert(this, null, alert);
        logout();
    }

    /**
     * Success is silent and failure is only logged; no navigation happens here, unlike doLogout.
     */
    private void logout() {
        bind(serviceHelper.getService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                }, throwable -> Timber.e(throwable, "failed to logout")));
    }


    /**
     * A non-empty list sets the flag and re-enters onAuthorized, which then opens the main screen.
     * A null response, null payload or empty list opens the add-card screen for
     * REQUEST_CODE_ADD_CARD. An error only hides the loading view and logs it, leaving the user on
     * the current screen.
     */
    private void checkPaymentMethod() {
        loadingView.show();
        bind(serviceHelper.getService().fetchPaymentMethods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingView.hide();
                    if (response != null && response.getPayload() != null && response.getPayload().size() > 0) {
                        hasPaymentMethod = true;
                        onAuthorized();
                    } else {
                        presentFragmentForResult(AddPaymentMethodFragment.class, new Bundle(), REQUEST_CODE_ADD_CARD);
                    }
                }, throwable -> {
                    loadingView.hide();
                    Timber.e(throwable, "failed to check payment methods");
                }));
    }

    /**
     * Uses the slide-in-right and slide-out-left animations that pushFragment uses for its forward
     * steps.
     */
    private void presentFragmentForResult(Class<? extends BaseFragment> fragmentClass, Bundle args, int requestCode) {
        presentFragmentForResult(fragmentClass, args, requestCode, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Hosts the fragment class in a ToolbarContentActivity so its result comes back through
     * onActivityResult. overridePendingTransition must directly follow the start call to apply to
     * that transition.
     */
    private void presentFragmentForResult(Class<? extends BaseFragment> fragmentClass, Bundle args, int requestCode, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        startActivityForResult(ToolbarContentActivity.newIntent(this, args, fragmentClass), requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Linked orders are not handled on these screens.
     */
    @Override
    public void onSetupLinkedOrder(OrderContext orderContext) {
    }

    /**
     * Mutable holder for registration input. It is filled either all at once by the
     * eleven-argument constructor or piecemeal by setters across the steps. register() reads the
     * fields directly. The three boolean fields are not sent by register. The pin field receives
     * the pinPath argument of onRegister and is passed as the pin argument. emergencyPhone is set
     * only by onEmergencyContactCompleted, so the eleven-argument constructor leaves it null.
     */
    static class RegisterInfo {
        boolean vehicleProperlyMantained;
        boolean currentlyRegistered;
        boolean requiredInsurance;
        String firstname;
        String surname;
        String telephonePrefix;
        String telephone;
        String email;
        String password;
        String photoPath;
        String pin;
        String referralCode;
        String personalNumber;
        String weight;
        String emergencyPhone;

        /**
         * Used by the step-by-step flow, which fills the fields later through setters.
         */
        public RegisterInfo() {

        }

        public RegisterInfo(String firstname, String surname, String telephonePrefix, String telephone, String email, String password,
                            String photoPath, String pin, String referralCode, String personalNumber, String weight) {
            this.firstname = firstname;
            this.surname = surname;
            this.telephonePrefix = telephonePrefix;
            this.telephone = telephone;
            this.email = email;
            this.password = password;
            this.photoPath = photoPath;
            this.pin = pin;
            this.referralCode = referralCode;
            this.personalNumber = personalNumber;
            this.weight = weight;
        }

        public String getEmergencyPhone() {
            return emergencyPhone;
        }

        public void setEmergencyPhone(String emergencyPhone) {
            this.emergencyPhone = emergencyPhone;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getSurname() {
            return surname;
        }

        public void setSurname(String surname) {
            this.surname = surname;
        }

        public String getTelephonePrefix() {
            return telephonePrefix;
        }

        public void setTelephonePrefix(String telephonePrefix) {
            this.telephonePrefix = telephonePrefix;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public String getPersonalNumber() {
            return personalNumber;
        }

        public void setPersonalNumber(String personalNumber) {
            this.personalNumber = personalNumber;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public boolean isVehicleProperlyMantained() {
            return vehicleProperlyMantained;
        }

        public void setVehicleProperlyMantained(boolean vehicleProperlyMantained) {
            this.vehicleProperlyMantained = vehicleProperlyMantained;
        }

        public boolean isCurrentlyRegistered() {
            return currentlyRegistered;
        }

        public void setCurrentlyRegistered(boolean currentlyRegistered) {
            this.currentlyRegistered = currentlyRegistered;
        }

        public boolean isRequiredInsurance() {
            return requiredInsurance;
        }

        public void setRequiredInsurance(boolean requiredInsurance) {
            this.requiredInsurance = requiredInsurance;
        }
    }

    /**
     * Requires registerInfo from the earlier steps; the phone stored here is sent by register() as
     * the emergency phone argument.
     */
    @Override
    public void onEmergencyContactCompleted(String emergencyNumber) {
        registerInfo.setEmergencyPhone(emergencyNumber);
        pushFragment(RegisterStepProceedFragment.newInstance(), TAG_REGISTER_EMAIL_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * Uses a real title resource, so the toolbar shows the forgot-password title instead of the
     * empty one.
     */
    @Override
    public void onForgotPassword() {
        pushFragment(ForgotPassFragment.newInstance(), TAG_FORGOT_FRAGMENT, R.string.forgot_password, R.string.back);
    }

    /**
     * Does nothing if the service is not connected; the helper below hides the loading view in
     * both outcomes.
     */
    @Override
    public void onResendPinSMSForPassword(String email) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        resendPasswordResetValidationSms(email);
    }

    /**
     * Checks serviceHelper itself as well, since this method can be reached without the caller's
     * check.
     */
    private void resendPasswordResetValidationSms(String email) {
        if(serviceHelper == null || serviceHelper.getService() == null)
            return;

        // Asks the server to send a reset code for the email. The success and failure toasts use
        // fixed English text, not string resources.
        bind(serviceHelper.getService().clientChangePassword(email).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(s -> {
                    Toast.makeText(this,"A code was sent on your phone number",Toast.LENGTH_SHORT).show();
                    loadingView.hide();
                }, e -> {
                    Timber.e(e, "an error occured while sending sms");
                    Toast.makeText(this,"An error occured while sending sms code", Toast.LENGTH_SHORT).show();
                    loadingView.hide();
                }));
    }

    /**
     * On success the server result carries a token, which goes to ResetPasswordFragment with the
     * email. A failure shows the SMS failure message.
     */
    @Override
    public void onValidatePinForPassword(String email, String pin) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService().clientChangePasswordValidate(email, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingView.hide();
                    pushFragment(ResetPasswordFragment.newInstance(result.getToken(), email), TAG_RESET_PASSWORD, R.string.reset_password, R.string.back);

                }, throwable -> {
                    Timber.e(throwable, "failed to validate pin");
                    loadingView.hide();
                    showMessage(getString(R.string.sms_validation_sent_failed));
                }));
    }

    /**
     * Pushes the code entry screen for the email the code was sent to.
     */
    @Override
    public void onCodeSent(String email) {
        pushFragment(ValidateCodeFragment.newInstance(email), TAG_VALIDATE_CODE_FRAGMENT, R.string.empty_title, R.string.back);
    }

    /**
     * Does nothing if the service is not connected; otherwise shows the loading view and sends the
     * new password.
     */
    @Override
    public void onPasswordChanged(String newPass, String email) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        onResetPassword(newPass, email);
    }

    /**
     * On success it signs in through onLogin, using the email as the username and the new
     * password, so the confirmation and authorization branching of a normal login applies. A
     * failure shows the same fixed-text toast as the code request.
     */
    private void onResetPassword(String newPass, String email) {
        bind(serviceHelper.getService().clientChangeNewPassword(newPass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(s -> {
                    onLogin(email,newPass);
                    loadingView.hide();
                }, e -> {
                    loadingView.hide();
                    Timber.e(e, "an error occured while sending sms");
                    Toast.makeText(this,"An error occured while sending sms code", Toast.LENGTH_SHORT).show();
                }));
    }
}
