package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * data of the Jom photo upload answer: the stored photo (as Profile's "photo") and its URL.
 */
public class FilePayload {

    @SerializedName("photo")
    private String photo;

    @SerializedName("photo_url")
    private String photoUrl;

    /**
     * This value, not photoUrl, is what Profile's photo field holds.
     */
    public String getPhoto() {
        return photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
