package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the Kindred API and of every WebSocket frame:
 * {"type": "<wire string>", "success": true, "payload": {...}, "errors": ["text", ...]}.
 * errors is always an array of strings (an HTTP error body carries it too). success may be
 * omitted; the response then counts as successful when it has no errors.
 */
public class PayloadResponse<T> {

    @SerializedName("type")
    private String type;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("payload")
    private T payload;

    @SerializedName("errors")
    private String[] errors;

    public String getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }

    public String[] getErrors() {
        return errors;
    }

    public boolean isSuccessful() {
        // An explicit success wins over errors, e.g. success false with no errors is still a
        // failure.
        if (success != null) return success;
        // With success missing, an absent or empty errors array means success.
        return errors == null || errors.length == 0;
    }
}
