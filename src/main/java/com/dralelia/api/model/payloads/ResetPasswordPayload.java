package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of client_reset_password: the phone to send the reset code to (POST), plus the code
 * received (PUT, to validate it).
 */
public class ResetPasswordPayload {

    @SerializedName("phone")
    private String phone;

    @SerializedName("pin")
    private String pin;

    public ResetPasswordPayload() {
    }

    /**
     * Pass a null pin for the POST that sends the code; Gson then leaves pin out of the body.
     */
    public ResetPasswordPayload(String phone, String pin) {
        this.phone = phone;
        this.pin = pin;
    }

    public String getPhone() {
        return phone;
    }

    public String getPin() {
        return pin;
    }
}
