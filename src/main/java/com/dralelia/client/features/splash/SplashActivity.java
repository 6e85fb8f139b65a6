/*
 * Shows the splash screen, logs an app-launch event, then waits one second after the service
 * connects and picks the next screen from the stored user. `onCreate` sets up the layout and
 * `onServiceConnected` starts the delayed lookup. `nextIntent` turns the user into either the
 * sign-in flow (`SusiActivity`) or `MainActivity`. On the signed-in path it may also start an
 * asynchronous Firebase token upload. The one subscription held in a field is cancelled in
 * `onDestroy`, so no navigation happens after the activity is gone.
 */
package com.dralelia.client.features.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dralelia.api.model.User;
import com.dralelia.client.BaseActivity;
import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.susi.SusiActivity;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.support.EventLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    ImageView splashImage;
    ImageView splashLogo;

    /**
     * Holds the delayed user lookup started in `onServiceConnected`; it stays null until the
     * service connects.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        splashImage = findViewById(R.id.splash_image);
        splashLogo = findViewById(R.id.splash_icon);
        // Exactly one of the two views is visible: the full image when the resource flag is true,
        // the logo otherwise.
        if (getResources().getBoolean(R.bool.config_has_splash_image)){
            splashImage.setVisibility(View.VISIBLE);
            splashLogo.setVisibility(View.GONE);
        }else{
            splashImage.setVisibility(View.GONE);
            splashLogo.setVisibility(View.VISIBLE);
        }
        // Runs on every `onCreate`, so a recreated activity logs the launch event again.
        new EventLogger(this)
                .logAppLaunchedEvent();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // The -1 value is only a trigger for the one-second `delay`; `flatMap` discards it and
        // asks the service for the stored user. The resulting intent is delivered on the main
        // thread, where the activity is started and the splash finishes.
        subscription = Observable
                .just((long) -1)
                .delay(1000, TimeUnit.MILLISECONDS)
                .flatMap(a -> isLoggedIn())
                .map(this::nextIntent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    startActivity(intent);
                    finish();
                }, throwable -> {
                    Timber.e(throwable, "User lookup failed");
                    startActivity(nextIntent(null));
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops the delayed chain from starting an activity if the splash is
        // destroyed during the one-second wait or the lookup.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    private Observable<User> isLoggedIn() {
        return serviceHelper.getService().getStoredUser();
    }

    private Intent nextIntent(User user) {
        // A user who is missing, unconfirmed, banned or holding an expired token goes to the
        // sign-in flow. For example, a confirmed user with an expired token opens `SusiActivity`
        // with that token and confirmed set to true.
        if (user == null || !user.isAccountConfirmed() || user.isBanned() || (user.isTokenExpired())) {
            boolean confirmed = false;
            String token = null;

            if (user != null) {
                confirmed = user.isAccountConfirmed();
                token = user.getToken();
            }

            return SusiActivity.newIntent(this, token, confirmed);
        }
        // User is logged in
        if (getResources().getBoolean(R.bool.should_send_firebase_auth)) {
            // The token upload is only started here and is not awaited, so `MainActivity` is
            // returned at once while the task completes later.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    // A failed token fetch is only logged and nothing is sent to the service.
                    if (!task.isSuccessful()) {
                        Log.w("TOKEN", "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();

                    // The send is handed to `bind`, and its result or error is only logged.
                    bind(serviceHelper.getService()
                            .sendFirebaseAuth(token)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers
                                    .mainThread())
                            .subscribe(responseBody -> {
                                Timber.e(responseBody.toString(), "FIREBASE_SUCCESS");
                            }, throwable -> {
                                Timber.e(throwable, "FIREBASE_error");
                            }));

                    Log.d("TAG", "Firebase token received");
                }
            });
        }

        return new Intent(this, MainActivity.class);
    }

    @Override
    public void onSetupLinkedOrder(OrderContext orderContext) {
    }
}
