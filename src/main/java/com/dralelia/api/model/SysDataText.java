package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A text page of the system data (e.g. the legal terms), as HTML.
 */
public class SysDataText {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
