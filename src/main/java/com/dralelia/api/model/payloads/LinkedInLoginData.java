package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * data of the Jom LinkedIn check-login answer: whether an account is linked to the LinkedIn
 * user and, if so, its session token.
 */
public class LinkedInLoginData {

    @SerializedName("registered")
    private Boolean registered;

    @SerializedName("token")
    private String token;

    /**
     * Boxed and null when absent; test with Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean isRegistered() {
        return registered;
    }

    public String getToken() {
        return token;
    }
}
