/*
 * Toothpick bindings that map the crash reporting, analytics and Facebook SDK interfaces to their
 * package-private implementations.
 */
package com.dralelia.client.support;

import toothpick.config.Module;

public class SupportModule extends Module {

    public SupportModule() {
        bind(CrashReporter.class).to(CrashReporterImpl.class);
        bind(Analytics.class).to(AnalyticsImpl.class);
        bind(FacebookSdk.class).to(FacebookSdkImpl.class);
    }

}
