package com.dralelia.api.model.payloads;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps each wire "type" string to a constant; the string, not the enum name, is what travels, so
 * renaming a constant is safe but changing its string breaks the protocol.
 */
public enum PayloadType {

    /* * * * * * * * * * * * * *
     * Messages to the server  *
     * * * * * * * * * * * * * */

    INIT("init"),                                               // use to get client status (to resume order if it is in progress)
    ORDER_GET("order_get"),                                     // get order details for order id
    PICKED_UP("picked_up"),                                     // notify about picking up the client (change order status)
    NEAREST_DRIVERS("nearest_drivers"),                         // get location of nearest drivers
    CHAT_MESSAGE_SEND("chat_message_send"),                     // message to driver from client
    DRIVER_OFFER("driver_offer"),                               // send client offer to driver (new fee which considers incrementing charges)
    POSITION_UPDATE("position_update"),                         // used to send updated client position

    PLACE_ORDER("place_order"),                                 // place order
    PROCESS_CARD_SWIPE("process_swipe"),                        // place transaction with nonce given from Card Reader

    NEW_ORDER("new_order"),
    DROPPED("dropped"), // use when client get off from taxi

    GET_NOTIFICATIONS("get_notifications"),                     // use after client app open

    BRAINTREE_INITIAL_TOKEN("braintree_initial_token"),         // get initial token for Braintree Drop-In UI
    BRAINTREE_CREATE_PAYMENT_METHOD("braintree_create_payment_method"),
    BRAINTREE_DELETE_PAYMENT_METHOD("braintree_delete_payment_method"),
    BRAINTREE_PAYMENT_METHODS_LIST("braintree_payment_methods_list"),
    BRAINTREE_SET_PAYMENT_METHOD_DEFAULT("braintree_set_payment_method_default"),

    ORDERS_GET_ALL("orders_get_all"),                               // get all orders
    SCHEDULED_ORDERS_GET_ALL("scheduled_orders_get_all"),           // get all scheduled orders

    PROMO_CODE_VALID("promo_code_valid"),                       // check if promo code is valid (and referrer name)
    CLIENT_IS_REGISTERED("client_is_registered"),

    PANIC_BUTTON_REQUEST("panic_button_request"),                   // used when client press panic button in ride
    USER_FEEDBACK("user_feedback"),                                 // client sends feedback to support
    /**
     * Wire strings here differ from the constant names, so search by the string when tracing
     * traffic.
     */
    CHANGE_PASSWORD("client_change_password"),
    PASSWORD_RESET("client_reset_password"),

    UPDATE_ORDER_MEMO("update_order_memo"),                         // update order memo

    SURGE_CHECK("surge_check"),                                     // check surge for departure point

    CLIENT_UNLINK_PARENT_ACCOUNT("client_unlink_parent_account"),   // unlink this account from parent

    ACCOUNT_BANNED("account_banned"),
    TOKEN_EXPIRED("token_expired"),

    ORDER_ADD_TIPS("order_add_tips"),
    CLIENT_STATS("client_stats"),                                   // used to get client stats and information

    ESTIMATION_COST("estimation_cost"),                             // used to get rough estimation of ride cost

    HIPERPAY_CLIENT_INITIAL_CHECKOUT("hiperpay_client_initial_checkout"),
    HIPERPAY_CLIENT_INITIAL_REGISTRATION_RESULT("hiperpay_client_initial_registration_result"),
    HIPERPAY_PAYMENT_METHODS_LIST("hiperpay_payment_methods_list"),
    HIPERPAY_DELETE_PAYMENT_METHOD("hiperpay_delete_payment_method"),

    CLIENT_LIST_TOPUP("client_list_topup"),                         // used to get client top up entries not added to account yet
    CLIENT_GET_BALANCE_OPERATIONS("client_get_balance_operations"), // used to get balance operations of client

    UPCOMING_ORDERS_GET_ALL("upcoming_orders_get_all"),

    ZONE_DETAILS("zone_details"),

    APP_DETAILS("app_details"),
    /**
     * The wire string is "register_push_notification_token", not a Firebase-specific value.
     */
    FIREBASE_AUTH("register_push_notification_token"),
    CLIENT_LOGOUT("client_logout"),

    /* * * * * * * * * * * * * *
     *   User cars endpoints  *
     * * * * * * * * * * * * * */
    CREATE_CAR("create_car"),                                       // used to create new car
    GET_CARS("get_cars"),                                           // used to get cars of a client
    DELETE_CAR("delete_car"),                                       // used to delete car


    /* * * * * * * * * * * * * *
     * Messages from the server*
     * * * * * * * * * * * * * */

    DRIVER_FOUND("driver_found"),
    NO_DRIVERS_FOUND("no_drivers_found"),
    POSITION_UPDATE_NOTIFY("position_update_notify"), // used to notify position of driver to client
    ORDER_CANCELED("order_canceled"),
    PICKED_UP_NOTIFY("picked_up_notify"), // used to notify client that he has been picked up
    DROPPED_NOTIFY("dropped_notify"), // used to notify client that order has been ended
    CHAT_MESSAGE_RECEIVE("chat_message_receive"), // message to client from driver
    BUZZ_MESSAGE("buzz_message"), // message buzz from driver
    CALL_REQUEST_RECEIVE("call_request_receive"), // call request to client phone
    CLIENT_NOT_PRESENT_NOTIFY("not_present_notify"), // used to notify about no client at starting point
    DRIVER_CANCEL_ORDER("driver_cancel_order"), // used to notify about driver canceling order
    ORDER_RESUME_NOTIFY("order_resume_notify"), // used to notify about ability to resume current order
    PRE_AUTH_FAILED("pre_authorisation_failed"),
    PLACED_PIN_ORDER("placed_pin_order"),
    OTHER_CONNECTION_ERROR("other_connection_error"), // used to notify when other connection error happened
    ORDER_PLACED("order_placed"),
    ORDER_PICTURE("order_picture"),
    CLIENT_CANCEL_ORDER("client_cancel_order"),
    SCHEDULED_ORDER_CANCEL("scheduled_order_cancel"),

    /**
     * Both preference constants share the "client_driver_preferences" prefix but are distinct wire
     * types.
     */
    GET_DRIVERS("client_driver_preferences_get"),
    SET_DRIVER_PREF("client_driver_preferences"),
    /**
     * Fallback for any unmatched type string; it must stay in the enum because fromType returns
     * it.
     */
    UNKNOWN("unknown");

    public final String type;

    PayloadType(final String type) { this.type = type; }

    /**
     * Linear scan over all constants; a null or unrecognised type yields UNKNOWN, never null, so
     * callers can switch on the result safely.
     */
    public static PayloadType fromType(String type) {
        for (PayloadType payloadType: values()) {
            // StringUtils.equals treats two nulls as equal, but no constant has a null type, so
            // null input never matches.
            if (StringUtils.equals(type, payloadType.type)) return payloadType;
        }
        return PayloadType.UNKNOWN;
    }

}
