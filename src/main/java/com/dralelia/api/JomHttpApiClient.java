/*
 * Declares the Retrofit endpoints of the second HTTP backend, which ApiModule turns into a live
 * implementation using the shared Gson and the RxJava call adapter. Most calls send form-encoded
 * POST fields, and the session travels as a token field, a query parameter or a header depending
 * on the call. Each call returns an Observable that issues its request when subscribed. Methods
 * returning Response keep the HTTP status and headers visible to the caller, while DataResponse
 * methods yield only the parsed body.
 */
package com.dralelia.api;

import com.google.gson.JsonObject;
import com.dralelia.api.model.CityDetails;
import com.dralelia.api.model.Notification;
import com.dralelia.api.model.payloads.DataResponse;
import com.dralelia.api.model.payloads.LinkedInLoginData;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface JomHttpApiClient {
    /**
     * Used as a header only by uploadPhoto; the other calls pass the token as a form field or
     * query parameter instead.
     */
    String HEADER_AUTH_TOKEN = "X-AUTH-TOKEN";

    /**
     * lat and lng are boxed, so a null value is left out of the form body rather than sent as an
     * empty field.
     */
    @FormUrlEncoded
    @POST("api/city-details-get.php")
    Observable<DataResponse<List<CityDetails>>> getCityDetails(
            @Field("lat") Double lat,
            @Field("lng") Double lng
    );

    /**
     * A null stormOrderId drops this header, while orderId and rating are primitives and so are
     * always sent as form fields.
     */
    @FormUrlEncoded
    @POST("api/review-driver-post.php")
    Observable<Response<JsonObject>> submitDriverReview(
            @Header("X-STORM-ORDER-ID") Long stormOrderId,
            @Field("token") String token,
            @Field("order_id") long orderId,
            @Field("rating") float rating,
            @Field("review") String reviewText
    );

    /**
     * Because the return type is the parsed body rather than Response, a non-2xx status reaches
     * the subscriber as an error instead of as a value.
     */
    @GET("api/client-messages-get.php")
    Observable<DataResponse<List<Notification>>> getNotifications(@Query("token") String token);

    /**
     * A GET that deletes the notification; the raw ResponseBody is returned unparsed, so the
     * caller is left to read or close it.
     */
    @GET("api/delete-notification.php")
    Observable<ResponseBody> deleteNotification(@Query("token") String token, @Query("id") long id);

    @FormUrlEncoded
    @POST("api/profile-client-get.php")
    Observable<Response<JsonObject>> getProfile(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/client-fb-check-login.php")
    Observable<Response<JsonObject>> facebookLogin(
            @Field("fbUserId") String fbUserId,
            @Field("fbAccessToken") String fbAccessToken,
            @Field("fbEmail") String fbEmail,
            @Field("fbUserName") String fbUserName,
            @Field("requestToken") Integer requestToken
    );

    @FormUrlEncoded
    @POST("api/client-linkedin-check-login.php")
    Observable<DataResponse<LinkedInLoginData>> linkedinCheckLogin(@Field("accessToken") String accessToken);

    @POST("api/client-reset-password.php")
    @FormUrlEncoded
    Observable<Response<String>> resetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("api/topup-gift-certificate.php")
    Observable<Response<JsonObject>> addGiftCertificate(
            @Field("token") String token,
            @Field("certificate") String certificate
    );

    @POST("api/client-upload.php")
    @Multipart
    Observable<Response<JsonObject>> uploadPhoto(@Header(HEADER_AUTH_TOKEN) String token, @Query("uid") String uid,
                                                   @Part MultipartBody.Part file);

    /**
     * Posts to the same path as register; the two differ only in the fields sent, this one
     * carrying the session token and no password or location.
     */
    @POST("api/client-register.php")
    @FormUrlEncoded
    Observable<Response<JsonObject>> updateProfile(
            @Field("token") String token,
            @Field("name") String name,
            @Field("surname") String surname,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("emergencyContact") String emergencyContact,
            @Field("panic_phone_number") String panicPhoneNumber,
            @Field("parent_code") String parentCode,
            @Field("photo") String photo,
            @Field("pin") String pin
    );

    @POST("api/client-register.php")
    @FormUrlEncoded
    Observable<Response<JsonObject>> register(
            @Field("name") String name,
            @Field("surname") String surname,
            @Field("phone") String phone,
            @Field("emergencyContact") String emergencyContact,
            @Field("email") String email,
            @Field("password") String password,
            @Field("udid") String udid,
            @Field("photo") String base64Photo,
            @Field("pin") String pin,
            @Field("lat") Double latitude,
            @Field("lng") Double longitude,
            @Field("sms") Integer smsEnabled,
            @Field("referral") String referralCode,
            @Field("personal_number") String personalNumber,
            @Field("weight") String weight
    );

    @POST("api/client-login.php")
    @FormUrlEncoded
    Observable<Response<JsonObject>> login(@Field("email") String email,
                                           @Field("password") String password,
                                           @Field("requestToken") Integer requestToken);

    /**
     * Same path as the three-argument login, plus device brand, model, OS version and a platform
     * code; any null value among them is omitted from the form.
     */
    @POST("api/client-login.php")
    @FormUrlEncoded
    Observable<Response<JsonObject>> login(@Field("email") String email,
                                           @Field("password") String password,
                                           @Field("requestToken") Integer requestToken,
                                           @Field("brand") String deviceBrand,
                                           @Field("model") String deviceModel,
                                           @Field("os_version") String deviceOSVersion,
                                           @Field("platform") Integer devicePlatform);

    @FormUrlEncoded
    @POST("api/client-confirm-sms.php")
    Observable<Response<JsonObject>> confirmSMS(@Field("token") String token, @Field("pin") String pin);

    @FormUrlEncoded
    @POST("api/client-resend-pin.php")
    Observable<Response<JsonObject>> resendPinSMS(@Field("token") String token);

    /**
     * Same as the one-argument overload, but phone is added as a URL query parameter rather than a
     * form field, and a null phone leaves it out.
     */
    @FormUrlEncoded
    @POST("api/client-resend-pin.php")
    Observable<Response<JsonObject>> resendPinSMS(@Field("token") String token,
                                                  @Query("phone") String phone);
}
