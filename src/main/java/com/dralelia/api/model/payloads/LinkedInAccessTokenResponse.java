/*
 * Gson reads the token and its lifetime from the exchange answer, and both fields stay null when
 * their keys are absent.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * LinkedIn's OAuth answer to an authorization-code exchange.
 */
public class LinkedInAccessTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }
}
