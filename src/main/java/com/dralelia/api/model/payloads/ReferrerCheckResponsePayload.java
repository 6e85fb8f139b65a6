/*
 * Gson fills referrerName from the "referrer_name" key of the reply, and it stays null when that
 * key is absent.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class ReferrerCheckResponsePayload {

    @SerializedName("referrer_name")
    private String referrerName;

    public String getReferrerName() {
        return referrerName;
    }

    public void setReferrerName(String referrerName) {
        this.referrerName = referrerName;
    }

}
