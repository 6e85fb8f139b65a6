/*
 * Reply to a phone check. getValid and setValid read and write isRegistered, which is filled from
 * "is_registered", so a null means that key was absent; error holds the "error" key.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class ValidatePhoneResponsePayload {

    @SerializedName("is_registered")
    private Boolean isRegistered;

    @SerializedName("error")
    private String error;

    public Boolean getValid() {
        return isRegistered;
    }

    public void setValid(Boolean valid) {
        isRegistered = valid;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
