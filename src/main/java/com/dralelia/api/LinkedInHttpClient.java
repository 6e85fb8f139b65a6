/*
 * Retrofit form POST that trades an OAuth 2.0 authorization code for an access token; each
 * argument is sent as one URL-encoded field named by its annotation.
 */
package com.dralelia.api;

import com.dralelia.api.model.payloads.LinkedInAccessTokenResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LinkedInHttpClient {
    /**
     * Under OAuth 2.0 the redirect URI must match the one used when the code was issued.
     */
    @FormUrlEncoded
    @POST("oauth/v2/accessToken")
    rx.Observable<LinkedInAccessTokenResponse> getAccessToken(@Field("grant_type") String grantType,
                                                              @Field("code") String code,
                                                              @Field("redirect_uri") String redirectUri,
                                                              @Field("client_id") String clientId,
                                                              @Field("client_secret") String clientSecret);
}
