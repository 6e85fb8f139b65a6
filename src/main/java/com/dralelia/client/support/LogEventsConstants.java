/*
 * Holds the event names that EventLogger sends. FB_ names go to the Facebook app events logger and
 * FA_ names to Firebase Analytics. The five account and ride milestones have one name for each
 * backend, while launch, main screen, order, pickup, drop-off and rating exist only on the
 * Firebase side. Changing a value changes the name the backend receives.
 */
package com.dralelia.client.support;

public class LogEventsConstants {
    public static final String FB_REGISTERED = "fb_track_register";
    public static final String FB_REGISTERED_WITH_REFERRAL = "fb_track_register_referral";
    public static final String FB_ADDED_PAYMENT_METHOD = "fb_track_added_payment_method";
    public static final String FB_FINISHED_FIRST_RIDE = "fb_track_ride_first";
    public static final String FB_FINISHED_SECOND_RIDE = "fb_track_ride_second";

    public static final String FA_LAUNCHED_APP = "fa_track_app_launched";
    public static final String FA_REACHED_MAIN_SCREEN = "fa_track_reached_main_screen";
    public static final String FA_PLACED_ORDER = "fa_track_placed_order";
    public static final String FA_PICKED_UP = "fa_track_picked_up";
    public static final String FA_DROPPED = "fa_track_dropped";
    public static final String FA_RATED_TRIP = "fa_track_rated_trip";
    public static final String FA_REGISTERED = "fa_track_register";
    public static final String FA_REGISTERED_WITH_REFERRAL = "fa_track_register_referral";
    public static final String FA_ADDED_PAYMENT_METHOD = "fa_track_added_payment_method";
    public static final String FA_FINISHED_FIRST_RIDE = "fa_track_ride_first";
    public static final String FA_FINISHED_SECOND_RIDE = "fa_track_ride_second";

}
