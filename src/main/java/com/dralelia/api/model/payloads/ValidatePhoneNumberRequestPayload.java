/*
 * Request body holding only a phone number, sent as "phone". The accessors named getPromoCode and
 * setPromoCode read and write that phone field.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class ValidatePhoneNumberRequestPayload {

    @SerializedName("phone")
    private String phone;

    public ValidatePhoneNumberRequestPayload(String phone) {
        this.phone = phone;
    }

    public String getPromoCode() {
        return phone;
    }

    public void setPromoCode(String phone) {
        this.phone = phone;
    }

}
