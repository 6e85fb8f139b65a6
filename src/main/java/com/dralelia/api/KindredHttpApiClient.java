/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Each method binds one
 * relative path, one HTTP verb and a set of headers, and Retrofit turns each call into a request
 * whose response is deserialized into the declared type and delivered through an RxJava 1
 * Observable. Most calls carry the session token in the auth header and wrap their request body in
 * PayloadMessage, and most responses arrive wrapped in PayloadResponse. Order-scoped calls also
 * send the order id as a separate header. The interface holds no state; the base URL, converters
 * and call adapter come from the Retrofit instance that implements it.
 */
package com.dralelia.api;

import com.google.gson.JsonObject;
import com.dralelia.api.model.AppVersion;
import com.dralelia.api.model.ClientStats;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.DriversListRequestPayload;
import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Notification;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Pin;
import com.dralelia.api.model.SetDriverPrefRequestPayload;
import com.dralelia.api.model.Zone;
import com.dralelia.api.model.payloads.AddTipRequestPayload;
import com.dralelia.api.model.payloads.BalanceHistoryRequestPayload;
import com.dralelia.api.model.payloads.BalanceHistoryResponsePayload;
import com.dralelia.api.model.payloads.BraintreeInitialTokenPayload;
import com.dralelia.api.model.payloads.BraintreePaymentCreatePayload;
import com.dralelia.api.model.payloads.BraintreePaymentCreateResponsePayload;
import com.dralelia.api.model.payloads.CardSwipePayload;
import com.dralelia.api.model.payloads.CarsListPayload;
import com.dralelia.api.model.payloads.ChangePasswordPayload;
import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.CreateCarPayload;
import com.dralelia.api.model.payloads.DeleteCarPayload;
import com.dralelia.api.model.payloads.DriverOfferPayload;
import com.dralelia.api.model.payloads.DroppedPayload;
import com.dralelia.api.model.payloads.EmptyPayload;
import com.dralelia.api.model.payloads.FeedbackPayload;
import com.dralelia.api.model.payloads.FirebaseAuthPayload;
import com.dralelia.api.model.payloads.HyperPayCheckoutIdRequestPayload;
import com.dralelia.api.model.payloads.HyperPayCheckoutIdResponsePayload;
import com.dralelia.api.model.payloads.HyperPayRegistrationRequestPayload;
import com.dralelia.api.model.payloads.InitRequestPayload;
import com.dralelia.api.model.payloads.InitResponsePayload;
import com.dralelia.api.model.payloads.NearestDriversMultiResponsePayload;
import com.dralelia.api.model.payloads.NearestDriversRequestPayload;
import com.dralelia.api.model.payloads.NearestDriversResponsePayload;
import com.dralelia.api.model.payloads.OrderCostEstimationPayload;
import com.dralelia.api.model.payloads.OrderCostEstimationRequestPayload;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.api.model.payloads.OrderMemoPayload;
import com.dralelia.api.model.payloads.OrdersListPayload;
import com.dralelia.api.model.payloads.OrdersResponsePayload;
import com.dralelia.api.model.payloads.PanicSignalPayload;
import com.dralelia.api.model.payloads.PayloadMessage;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PaymentMethodIdPayload;
import com.dralelia.api.model.payloads.PaymentMethodsPayload;
import com.dralelia.api.model.payloads.PictureUploadResponsePayload;
import com.dralelia.api.model.payloads.PlaceOrderPayload;
import com.dralelia.api.model.payloads.PositionUpdatePayload;
import com.dralelia.api.model.payloads.PromoCodeRequestPayload;
import com.dralelia.api.model.payloads.PromoCodeResponsePayload;
import com.dralelia.api.model.payloads.ReferrerCheckResponsePayload;
import com.dralelia.api.model.payloads.ResetPasswordPayload;
import com.dralelia.api.model.payloads.SendAppDetailsPayload;
import com.dralelia.api.model.payloads.SysDataPayload;
import com.dralelia.api.model.payloads.TopUpRequestPayload;
import com.dralelia.api.model.payloads.TopUpResponsePayload;
import com.dralelia.api.model.payloads.ValidateCodePayload;
import com.dralelia.api.model.payloads.ValidatePhoneNumberRequestPayload;
import com.dralelia.api.model.payloads.ValidatePhoneResponsePayload;
import com.dralelia.api.model.payloads.ZoneDetailsRequestPayload;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Class that acts as an interface for the use to interact with server via Retrofit adapter
 */

public interface KindredHttpApiClient {

    /**
     * Header name under which order-scoped calls send their Long order id, rendered as its decimal
     * string; Retrofit leaves the header out entirely when the value passed is null.
     */
    String HEADER_ORDER_ID = "X-STORM-ORDER-ID";
    /**
     * Header name for the session token used by most calls here; a null token omits the header
     * instead of sending an empty value, so the server simply sees an unauthenticated request.
     */
    String HEADER_AUTH_TOKEN = "X-AUTH-TOKEN";

    /**
     * Paths have no leading slash, so each is resolved beneath the path of the Retrofit base URL.
     * The Content-Type entry declared here overrides the media type the converter would give the
     * serialized body.
     */
    @Headers("Content-Type: application/json")
    @POST("init")
    Observable<PayloadResponse<InitResponsePayload>> init(@Header(HEADER_AUTH_TOKEN) String authToken, @Body InitRequestPayload payload);

    /**
     * Unlike most neighbours it declares no Content-Type header, so the body keeps the converter's
     * media type. The raw ResponseBody is handed back unparsed, and the subscriber has to read or
     * close it to release the connection.
     */
    @POST("register_push_notification_token")
    Observable<ResponseBody> sendFirebaseToken(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<FirebaseAuthPayload> message);

    /**
     * Shares its path with clientResetPassword; only the HTTP verb (PUT here, POST there) and the
     * expected response type tell the two requests apart. Neither sends an auth token, so both
     * work before the user has a session.
     */
    @Headers("Content-Type: application/json")
    @PUT("client_reset_password")
    Observable<PayloadResponse<ValidateCodePayload>> validateResetPasswordCode(@Body PayloadMessage<ResetPasswordPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_reset_password")
    Observable<PayloadResponse<Boolean>> clientResetPassword(@Body PayloadMessage<ResetPasswordPayload> payload);

    /**
     * Same path and body type as clientChangePassword further down; this variant parses the
     * reply's payload as a generic JsonObject where that one expects EmptyPayload.
     */
    @Headers("Content-Type: application/json")
    @POST("client_change_password")
    Observable<PayloadResponse<JsonObject>> changePassword(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<ChangePasswordPayload> payload);

    /**
     * placeOrder, scheduleOrder and scheduleOrderImmediate all POST the same body type to
     * place_order and differ only in how the reply is parsed: an Order here and in
     * scheduleOrderImmediate, a plain String in scheduleOrder. The caller has to choose the
     * variant matching what the server returns for that particular request, otherwise
     * deserialization fails and the Observable errors.
     */
    @Headers("Content-Type: application/json")
    @POST("place_order")
    Observable<PayloadResponse<Order>> placeOrder(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PlaceOrderPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("place_order")
    Observable<PayloadResponse<String>> scheduleOrder(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PlaceOrderPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("place_order")
    Observable<PayloadResponse<Order>> scheduleOrderImmediate(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PlaceOrderPayload> payload);

    /**
     * The order id travels twice, in the order header and inside the OrderIdPayload body; the
     * caller fills the two independently, so they should hold the same id.
     */
    @Headers("Content-Type: application/json")
    @POST("client_cancel_order")
    Observable<PayloadResponse<OrderIdPayload>> clientCancelOrder(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<OrderIdPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("dropped")
    Observable<PayloadResponse<DroppedPayload>> dropped(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<DroppedPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("order_get")
    Observable<PayloadResponse<Order>> getOrder(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<OrderIdPayload> payload);

    /**
     * No auth token is sent. Wrapping the reply in Response<String> lets the subscriber read the
     * status code and headers; with Retrofit's RxJava adapter a non-2xx reply is then emitted as a
     * value instead of failing the stream with an HttpException.
     */
    @Headers("Content-Type: application/json")
    @POST("position_update")
    Observable<Response<String>> updatePosition(@Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<PositionUpdatePayload> payload);

    /**
     * Same shape as updatePosition: order header only, no token, and a Response wrapper so the
     * status code stays visible to the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("driver_offer")
    Observable<Response<String>> driverOffer(@Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<DriverOfferPayload> payload);

    /**
     * The three list calls take the same OrdersListPayload and parse into the same
     * OrdersResponsePayload, differing only in path, so one request payload and one result handler
     * can serve all of them.
     */
    @Headers("Content-Type: application/json")
    @POST("orders_get_all")
    Observable<PayloadResponse<OrdersResponsePayload>> getPastOrders(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<OrdersListPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("scheduled_orders_get_all")
    Observable<PayloadResponse<OrdersResponsePayload>> getScheduledOrders(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<OrdersListPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("upcoming_orders_get_all")
    Observable<PayloadResponse<OrdersResponsePayload>> getUpcomingOrders(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<OrdersListPayload> payload);

    /**
     * The parameter is named orderSid but binds to the same order-id header as the other
     * order-scoped calls.
     */
    @Headers("Content-Type: application/json")
    @POST("scheduled_order_cancel")
    Observable<PayloadResponse<OrderIdPayload>> clientCancelScheduledOrder(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderSid, @Body PayloadMessage<OrderIdPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_change_password")
    Observable<PayloadResponse<EmptyPayload>> clientChangePassword(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<ChangePasswordPayload> payload);

    /**
     * Retrofit hands the full generic type, including the element type of the List, to the
     * converter, so the payload is built as typed Notification objects.
     */
    @Headers("Content-Type: application/json")
    @POST("get_notifications")
    Observable<PayloadResponse<List<Notification>>> getNotifications(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<EmptyPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("get_cars")
    Observable<PayloadResponse<List<MyCar>>> getCars(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<CarsListPayload> payload);

    /**
     * createCar and deleteCar return the raw ResponseBody, so any result has to be read from the
     * body by the caller, which must also close it.
     */
    @Headers("Content-Type: application/json")
    @POST("create_car")
    Observable<ResponseBody> createCar(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<CreateCarPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("delete_car")
    Observable<ResponseBody> deleteCar(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<DeleteCarPayload> payload);

    /**
     * The body carries an EmptyPayload, so only the PayloadMessage wrapper and the auth header
     * reach the server.
     */
    @Headers("Content-Type: application/json")
    @POST("client_logout")
    Observable<ResponseBody> client_logout(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<EmptyPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("buzz_message")
    Observable<PayloadResponse<Boolean>> buzz(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<OrderIdPayload> payload);

    /**
     * Multipart request with neither a Content-Type override nor an auth token. The two
     * RequestBody parts get their form names from the annotations, while the MultipartBody.Part
     * carries its own name and filename as built by the caller, which is why its annotation has no
     * value. The order id is sent both in the header and as a form part.
     */
    @Multipart
    @POST("order_picture")
    Observable<PayloadResponse<PictureUploadResponsePayload>> uploadOrderPicture(
            @Header(HEADER_ORDER_ID) Long orderId,
            @Part("orderId") RequestBody orderIdPart,
            @Part("imageType") RequestBody imageTypePart,
            @Part MultipartBody.Part imagePart
    );

    @Headers("Content-Type: application/json")
    @POST("client_is_registered")
    Observable<PayloadResponse<ValidatePhoneResponsePayload>> checkPhoneNumber(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<ValidatePhoneNumberRequestPayload> payload);

    /**
     * Declaring PayloadMessage<Void> means the payload slot can only hold null; the same pattern
     * recurs in the other Void-bodied calls below.
     */
    @Headers("Content-Type: application/json")
    @POST("braintree_initial_token")
    Observable<PayloadResponse<BraintreeInitialTokenPayload>> braintreeInitialToken(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<Void> payload);

    @Headers("Content-Type: application/json")
    @POST("braintree_create_payment_method")
    Observable<PayloadResponse<BraintreePaymentCreateResponsePayload>> braintreePaymentCreate(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<BraintreePaymentCreatePayload> payload);

    @Headers("Content-Type: application/json")
    @POST("braintree_set_payment_method_default")
    Observable<PayloadResponse<Boolean>> braintreePaymentSetDefault(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PaymentMethodIdPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("braintree_delete_payment_method")
    Observable<PayloadResponse<Boolean>> braintreePaymentDelete(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PaymentMethodIdPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("braintree_payment_methods_list")
    Observable<PayloadResponse<PaymentMethodsPayload>> braintreePaymentMethods(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<Void> payload);

    @Headers("Content-Type: application/json")
    @POST("update_order_memo")
    Observable<PayloadResponse<Boolean>> updateOrderMemo(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<OrderMemoPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_driver_preferences_get")
    Observable<PayloadResponse<List<Driver>>> getDrivers(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<DriversListRequestPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_driver_preferences")
    Observable<PayloadResponse<Driver>> setDriverPref(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<SetDriverPrefRequestPayload> payload);

    /**
     * Returns a Pin parsed from the reply's payload for the submitted CardSwipePayload.
     */
    @Headers("Content-Type: application/json")
    @POST("process_swipe")
    Observable<PayloadResponse<Pin>> processCardSwipe(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<CardSwipePayload> payload);

    @Headers("Content-Type: application/json")
    @POST("promo_code_valid")
    Observable<PayloadResponse<PromoCodeResponsePayload>> checkPromoCode(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PromoCodeRequestPayload> payload);

    /**
     * Sends the order id in the header as well as the PanicSignalPayload body, and gets an
     * OrderIdPayload back.
     */
    @Headers("Content-Type: application/json")
    @POST("panic_button_request")
    Observable<PayloadResponse<OrderIdPayload>> sendPanicSignal(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<PanicSignalPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("chat_message_send")
    Observable<PayloadResponse<Boolean>> sendMessage(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<ChatMessagePayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_stats")
    Observable<PayloadResponse<ClientStats>> clientStats(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<Void> payload);

    @Headers("Content-Type: application/json")
    @POST("picked_up")
    Observable<PayloadResponse<OrderIdPayload>> pickedUp(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<OrderIdPayload> payload);

    /**
     * Like sendFirebaseToken, declares no Content-Type and returns the unparsed ResponseBody.
     */
    @POST("app_details")
    Observable<ResponseBody> sendAppDetails(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<SendAppDetailsPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("user_feedback")
    Observable<PayloadResponse<Boolean>> sendFeedback(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<FeedbackPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("nearest_drivers")
    Observable<PayloadResponse<NearestDriversResponsePayload>> nearestDrivers(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<NearestDriversRequestPayload> payload);

    /**
     * Takes the same request payload as nearestDrivers; only the path and the parsed response type
     * differ.
     */
    @Headers("Content-Type: application/json")
    @POST("nearest_drivers_multi")
    Observable<PayloadResponse<NearestDriversMultiResponsePayload>> nearestDriversMulti(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<NearestDriversRequestPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("estimation_cost")
    Observable<PayloadResponse<OrderCostEstimationPayload>> estimationCost(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<OrderCostEstimationRequestPayload> payload);

    /**
     * Paths spell hiperpay while the method names use hyperpay; the path strings are what reaches
     * the server.
     */
    @Headers("Content-Type: application/json")
    @POST("hiperpay_payment_methods_list")
    Observable<PayloadResponse<PaymentMethodsPayload>> hyperpayPaymentMethods(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<Void> payload);

    @Headers("Content-Type: application/json")
    @POST("hiperpay_client_initial_checkout")
    Observable<PayloadResponse<HyperPayCheckoutIdResponsePayload>> hyperpayInitialCheckoutId(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<HyperPayCheckoutIdRequestPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("hiperpay_client_initial_registration_result")
    Observable<PayloadResponse<Boolean>> hyperpayRegistration(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<HyperPayRegistrationRequestPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("hiperpay_delete_payment_method")
    Observable<PayloadResponse<Boolean>> hyperpayPaymentMethodDelete(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<PaymentMethodIdPayload> payload);

    /**
     * The reply is parsed into a bare JsonObject rather than a PayloadResponse wrapper, so
     * whatever fields the server sends are read from the JSON by the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("order_add_tips")
    Observable<JsonObject> addTips(@Header(HEADER_AUTH_TOKEN) String authToken, @Header(HEADER_ORDER_ID) Long orderId, @Body PayloadMessage<AddTipRequestPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_get_balance_operations")
    Observable<PayloadResponse<BalanceHistoryResponsePayload>> getBalanceHistory(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<BalanceHistoryRequestPayload> payload);

    @Headers("Content-Type: application/json")
    @POST("client_list_topup")
    Observable<PayloadResponse<TopUpResponsePayload>> getTopUpHistory(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<TopUpRequestPayload> payload);

    @GET
    Observable<AppVersion> getAppVersion(@Url String fullUrl);

    @Headers("Content-Type: application/json")
    @POST("zone_details")
    Observable<PayloadResponse<Zone>> getZoneDetails(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<ZoneDetailsRequestPayload> payload);

    /**
     * The code goes out as a URL-encoded query parameter and is dropped when null. Because there
     * is no body, Retrofit sends the declared Content-Type as a plain request header.
     */
    @GET("referrer_check")
    @Headers("Content-Type: application/json")
    Observable<PayloadResponse<ReferrerCheckResponsePayload>> referrerCheck(@Header(HEADER_AUTH_TOKEN) String authToken, @Query("referrer_code") String referrerCode);

    /**
     * Void as the response payload type means the caller gets no payload content, only the
     * wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("client_unlink_parent_account")
    Observable<PayloadResponse<Void>> unlinkParentAccount(@Header(HEADER_AUTH_TOKEN) String authToken, @Body PayloadMessage<Void> payload);

    /**
     * The only method taking no arguments: it sends neither an auth token nor a body and reads
     * from a fixed path under the base URL.
     */
    @GET("sysdata")
    Observable<PayloadResponse<SysDataPayload>> getSysData();
}
