package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message about an order: sent by the client (chat_message_send) and pushed from the
 * driver (chat_message_receive).
 */
public class ChatMessagePayload {

    /**
     * Primitive: a pushed frame without orderId reads as 0, not null.
     */
    @SerializedName("orderId")
    private long orderId;

    @SerializedName("message")
    private String message;

    /**
     * Used by Gson when reading a pushed message.
     */
    public ChatMessagePayload() {
    }

    public ChatMessagePayload(long orderId, String message) {
        this.orderId = orderId;
        this.message = message;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getMessage() {
        return message;
    }
}
