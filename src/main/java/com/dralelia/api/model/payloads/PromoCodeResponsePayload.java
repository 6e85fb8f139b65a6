package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to promo_code_valid: whether the code may be used, and the text to show when not.
 */
public class PromoCodeResponsePayload {

    @SerializedName("is_valid")
    private Boolean valid;

    @SerializedName("error")
    private String error;

    /**
     * Boxed and null when absent, so don't unbox it directly; error may also be null.
     */
    public Boolean isValid() {
        return valid;
    }

    public String getError() {
        return error;
    }
}
