/*
 * Records app milestones to Firebase Analytics and, for the account and ride milestones, also to
 * the Facebook app events logger. Each public method takes its event names from
 * LogEventsConstants, optionally packs ids and trip figures into a Bundle, and hands off to a
 * private helper. The helpers read a boolean resource flag on every call, so each backend can be
 * switched off per build without changing callers.
 */
package com.dralelia.client.support;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralelia.client.R;

import static com.dralelia.client.support.LogEventsConstants.*;

public class EventLogger {

    private AppEventsLogger logger;
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Both backend clients are created here even when a resource flag later keeps one of them from
     * sending anything.
     */
    public EventLogger(Context context) {
        this.context = context;

        logger = AppEventsLogger.newLogger(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logAppLaunchedEvent(){
        logFirebaseEvent(FA_LAUNCHED_APP);
    }

    public void logReachedMainScreen() {
        logFirebaseEvent(FA_REACHED_MAIN_SCREEN);
    }

    public void logPlacedOrder(long serverId) {
        Bundle bundle = new Bundle();
        bundle.putLong("clientId", serverId);

        logFirebaseEvent(FA_PLACED_ORDER, bundle);
    }

    public void logPickedUp(long orderDatabaseId) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderDatabaseId);

        logFirebaseEvent(FA_PICKED_UP, bundle);
    }

    /**
     * Parameters are boxed types, but Bundle's putLong and putDouble take primitives, so a null
     * id, time or cost throws a NullPointerException on unboxing before anything is logged.
     */
    public void logDropped(Long orderDatabaseId, String pickup, String destination, Double totalTriptTimeInSeconds, Double rideCost) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderDatabaseId);
        bundle.putString("pickup", pickup);
        bundle.putString("destination", destination);
        bundle.putDouble("totalTripTimeInSeconds", totalTriptTimeInSeconds);
        bundle.putDouble("rideCost", rideCost);

        logFirebaseEvent(FA_DROPPED, bundle);
    }

    public void logRatedTrip(long orderDatabaseId, float rating) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderDatabaseId);
        bundle.putFloat("rating", rating);

        logFirebaseEvent(FA_RATED_TRIP, bundle);
    }

    /**
     * Registration, referral, payment-method and first and second ride events go to both backends,
     * and each backend is still gated by its own flag.
     */
    public void logRegisterEvent() {
        logFbEvent(FB_REGISTERED);
        logFirebaseEvent(FA_REGISTERED);
    }

    public void logRegisterWithReferralEvent() {
        logFbEvent(FB_REGISTERED_WITH_REFERRAL);
        logFirebaseEvent(FA_REGISTERED_WITH_REFERRAL);
    }

    public void logAddedPaymentMethodEvent() {
        logFbEvent(FB_ADDED_PAYMENT_METHOD);
        logFirebaseEvent(FA_ADDED_PAYMENT_METHOD);
    }

    public void logFinishFirstRideEvent() {
        logFbEvent(FB_FINISHED_FIRST_RIDE);
        logFirebaseEvent(FA_FINISHED_FIRST_RIDE);
    }

    public void logFinishSecondRideEvent() {
        logFbEvent(FB_FINISHED_SECOND_RIDE);
        logFirebaseEvent(FA_FINISHED_SECOND_RIDE);
    }

    /**
     * The Facebook flag is read from resources on each call rather than cached at construction.
     */
    private void logFbEvent(String eventName) {
        if (context.getResources().getBoolean(R.bool.config_fb_logger_enabled))
            logger.logEvent(eventName);
    }

    /**
     * An empty Bundle is sent, so the event carries a name but no parameters.
     */
    private void logFirebaseEvent(String eventName) {
        if (context.getResources().getBoolean(R.bool.config_firebase_logger_enabled)) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Same flag check as the no-parameter overload; the caller's bundle is passed through as it
     * is.
     */
    private void logFirebaseEvent(String eventName, Bundle bundle) {
        if (context.getResources().getBoolean(R.bool.config_firebase_logger_enabled)) {
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

}
