/* Stand-in for the Facebook SDK's LoginManager (not available here): a sign-in service with no
   Facebook behind it. A login succeeds with the result a test set through setNextLoginResult
   (used once), and is cancelled otherwise; the outcome goes at once to the registered callback. */
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private LoginResult nextResult;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next login succeeds with this result (null: it is cancelled). */
    public static void setNextLoginResult(LoginResult result) {
        synchronized (INSTANCE) {
            INSTANCE.nextResult = result;
        }
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored here; in the SDK the outcome reaches this callback only via
        // CallbackManager.onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        LoginResult result;
        FacebookCallback<LoginResult> target;
        synchronized (this) {
            result = nextResult;
            nextResult = null;
            target = callback;
        }
        if (result != null) {
            AccessToken.setCurrentAccessToken(result.getAccessToken());
        }
        if (target == null) {
            return;
        }
        if (result != null) {
            target.onSuccess(result);
        } else {
            target.onCancel();
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
