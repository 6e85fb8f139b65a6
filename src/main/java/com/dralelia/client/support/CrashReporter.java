/*
 * Contract for crash reporting: one startup call, then log entries that may carry a throwable.
 */
package com.dralelia.client.support;

public interface CrashReporter {

    void onCreate();

    void log(int priority, String tag, String message, Throwable t);

}
