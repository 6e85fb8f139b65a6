/* Stand-in for the Facebook SDK's FacebookSdk (not available here): keeps the application id;
   initialising contacts no server. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "initialised for application id " + applicationId);
    }
}
