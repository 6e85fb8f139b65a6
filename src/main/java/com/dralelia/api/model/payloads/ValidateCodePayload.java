package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a valid reset code: the token that authorises setting the new password.
 */
public class ValidateCodePayload {

    /**
     * Null when the answer carries no token.
     */
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
