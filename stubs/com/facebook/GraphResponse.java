/* Stand-in for the Facebook SDK's GraphResponse (not available here): the profile answered, or the
   error when there is none. */
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? "error: " + error.getMessage() : jsonObject) + "}";
    }
}
