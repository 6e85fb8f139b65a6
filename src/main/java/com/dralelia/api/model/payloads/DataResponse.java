package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Jom API envelope: the status and errors of StatusResponse plus the result under "data",
 * e.g. {"status": true, "errors": [], "data": "<session token>"}.
 */
public class DataResponse<T> extends StatusResponse {

    @SerializedName("data")
    private T data;

    /**
     * Null when the key is missing; check isSuccessful() before using it.
     */
    public T getData() {
        return data;
    }
}
