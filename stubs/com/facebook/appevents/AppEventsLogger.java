/* Stand-in for the Facebook SDK's AppEventsLogger (not available here): events are written to the
   local log only; nothing is sent. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.d(TAG, "app activated");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }
}
