package com.dralelia.api.model.payloads;

import com.dralelia.api.model.ErrorMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Status part of a Jom API response: {"status": true, "errors": [{"subject": "...", "message":
 * "..."}]}. status may be sent as true/false or 1/0; when it is absent the response counts as
 * successful if it has no errors.
 */
public class StatusResponse {

    /**
     * Boxed so an absent status is null rather than false.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("errors")
    private List<ErrorMessage> errors;

    public List<ErrorMessage> getErrors() {
        return errors;
    }

    public boolean isSuccessful() {
        // An explicit status wins over errors: status false with an empty errors list still fails.
        if (status != null) return status;
        return errors == null || errors.isEmpty();
    }
}
