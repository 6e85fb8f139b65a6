/*
 * Sends screen views to Google Analytics through a single Tracker. init reads the tracking id from
 * resources and, only when it is not blank, creates the tracker with automatic activity tracking
 * enabled. Any failure is logged through Timber and leaves the tracker null. trackScreen does
 * nothing until init has succeeded, so calls made before init, or with a blank id, are dropped.
 */
package com.dralelia.client.support;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dralelia.client.R;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@Singleton
class AnalyticsImpl implements Analytics {

    @Inject
    Application context;

    private GoogleAnalytics analytics;
    private Tracker tracker;

    @Override
    public void init() {
        String trackingId = context.getString(R.string.analytics_tracking_id);
        if (StringUtils.isNotBlank(trackingId)) {
            try {
                analytics = GoogleAnalytics.getInstance(context);
                tracker = analytics.newTracker(trackingId);
                tracker.enableAutoActivityTracking(true);
            } catch (Exception e) {
                Timber.e(e, "failed to initialize tracker");
            }
        }
    }

    @Override
    public void trackScreen(String screenName) {
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
