package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message sent to the client. dateCreated arrives as "yyyy-MM-dd HH:mm:ss" and is reformatted in
 * place by the screen; sentTimestamp is shown as sent.
 */
public class Notification {

    /**
     * Primitive: a missing id reads as 0.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("message")
    private String message;

    @SerializedName("date_created")
    private String dateCreated;

    @SerializedName("sent_timestamp")
    private String sentTimestamp;

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * The only setter: once the screen writes its display form here, the raw server string is
     * gone.
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getSentTimestamp() {
        return sentTimestamp;
    }
}
