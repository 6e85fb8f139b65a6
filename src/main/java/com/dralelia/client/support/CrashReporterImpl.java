/*
 * Forwards log output to Crashlytics once onCreate has started Fabric with the Crashlytics and
 * Answers kits. Every entry is recorded as a log line; a non-null throwable is also sent as a
 * logged exception.
 */
package com.dralelia.client.support;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

class CrashReporterImpl implements CrashReporter {

    @Inject
    Application context;

    @Override
    public void onCreate() {
        Fabric.with(context, new Crashlytics(), new Answers());
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.log(priority, tag, message);
        if (t != null) {
            Crashlytics.logException(t);
        }
    }

}
