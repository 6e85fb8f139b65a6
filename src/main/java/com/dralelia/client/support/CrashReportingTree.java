/*
 * Timber tree that passes each log call, with priority, tag, message and throwable unchanged, to
 * the CrashReporter given to its constructor.
 */
package com.dralelia.client.support;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {

    CrashReporter crashReporter;

    public CrashReportingTree(CrashReporter crashReporter) {
        this.crashReporter = crashReporter;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        crashReporter.log(priority, tag, message, t);
    }

}
