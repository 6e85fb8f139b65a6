package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of client_change_password: the new password. The call is authorised by the token that
 * the reset-code validation gave.
 */
public class ChangePasswordPayload {

    @SerializedName("password")
    private String password;

    /**
     * Kept for Gson; the other constructor is the one for sending.
     */
    public ChangePasswordPayload() {
    }

    public ChangePasswordPayload(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
