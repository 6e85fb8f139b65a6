/*
 * Retrofit GET for the member's email address and names, returned as a raw body; callers pass the
 * Authorization header.
 */
package com.dralelia.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface LinkedInHttpApiClient {

    @GET("v1/people/~:(email-address,first-name,last-name)?format=json")
    rx.Observable<ResponseBody> getProfileFields(@Header("Authorization") String authorization);

}
