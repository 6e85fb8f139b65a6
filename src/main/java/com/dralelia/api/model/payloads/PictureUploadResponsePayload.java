/*
 * Gson fills uploaded from the key "uploaded", and it stays null when that key is missing.
 */
package com.dralelia.api.model.payloads;

public class PictureUploadResponsePayload {

    private Integer uploaded;

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

}
