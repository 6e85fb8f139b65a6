package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of client_list_topup: one page, from offset, of at most limit entries.
 */
public class TopUpRequestPayload {

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    /**
     * Used by Gson. Offset and limit then stay 0.
     */
    public TopUpRequestPayload() {
    }

    /**
     * For example, (20, 10) asks for the ten entries that follow the first twenty.
     */
    public TopUpRequestPayload(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
