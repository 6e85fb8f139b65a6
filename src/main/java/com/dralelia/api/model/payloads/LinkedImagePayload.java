package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * The order_picture push: a picture taken for a linked (family) order, with its kind
 * (imageType, as in the order_picture upload) and URL.
 */
public class LinkedImagePayload {

    @SerializedName("orderId")
    private long orderId;

    /**
     * Kept as the raw string; nothing here checks it against the kinds sent with the upload.
     */
    @SerializedName("imageType")
    private String imageType;

    @SerializedName("imageUrl")
    private String imageUrl;

    public long getOrderId() {
        return orderId;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
