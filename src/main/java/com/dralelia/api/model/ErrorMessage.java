package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One error of a Jom response: a subject (usually the field concerned) and a message.
 */
public class ErrorMessage {

    @SerializedName("subject")
    private String subject;

    @SerializedName("message")
    private String message;

    public String getSubject() {
        return subject;
    }

    /**
     * JomApiException shows the first non-null one of these to the user.
     */
    public String getMessage() {
        return message;
    }
}
