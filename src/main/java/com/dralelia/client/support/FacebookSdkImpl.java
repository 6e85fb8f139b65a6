/*
 * Starts the Facebook SDK for the application: sets the app id from resources, initializes the
 * SDK, then activates app event logging. Any exception is printed and swallowed, so a failure
 * skips the remaining steps without reaching the caller.
 */
package com.dralelia.client.support;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.dralelia.client.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class FacebookSdkImpl implements FacebookSdk {

    @Inject
    Application context;

    @Override
    public void init() {
        try {
            com.facebook.FacebookSdk.setApplicationId(context.getResources().getString(R.string.facebook_app_id));
            com.facebook.FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
