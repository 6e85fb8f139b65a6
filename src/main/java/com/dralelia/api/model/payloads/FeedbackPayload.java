/*
 * Plain Gson request body whose three strings serialize under the keys name, email and feedback.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user_feedback: the sender's name and email and the feedback text.
 */
public class FeedbackPayload {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("feedback")
    private String feedback;

    /**
     * The no-arg constructor leaves every field null, and Gson omits null fields by default, so
     * such a body serializes to {}.
     */
    public FeedbackPayload() {
    }

    public FeedbackPayload(String name, String email, String feedback) {
        this.name = name;
        this.email = email;
        this.feedback = feedback;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedback() {
        return feedback;
    }
}
