package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Request envelope of the Kindred API: {"type": "<wire string>", "payload": {...}}. type is the
 * PayloadType wire string, which equals the request path. A PayloadMessage<Void> has no payload,
 * so only the type is sent (Gson omits nulls).
 */
public class PayloadMessage<T> {

    @SerializedName("type")
    private String type;

    @SerializedName("payload")
    private T payload;

    public PayloadMessage(PayloadType type) {
        // The payload key is omitted, since Gson skips null fields by default.
        this(type, null);
    }

    public PayloadMessage(PayloadType type, T payload) {
        // Stores the wire string, not the enum, so Gson writes the text without a custom adapter.
        this.type = type.type;
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
