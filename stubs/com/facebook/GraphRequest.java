/* Stand-in for the Facebook SDK's GraphRequest (not available here): the "me" request answers, on
   the main thread, with the fields asked for out of the profile the access token carries, or with
   a null object and an error response when there is no token or profile. No network. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::execute);
    }

    private void execute() {
        if (callback == null) {
            return;
        }
        if (accessToken == null || accessToken.profile == null) {
            callback.onCompleted(null, new GraphResponse(null, new FacebookException("no profile for this token")));
            return;
        }
        JSONObject object = selectFields(accessToken.profile, parameters.getString("fields"));
        callback.onCompleted(object, new GraphResponse(object, null));
    }

    /** All profile fields when none are asked for, else only those asked for that it has. */
    private static JSONObject selectFields(JSONObject profile, String fields) {
        try {
            if (fields == null || fields.trim().isEmpty()) {
                return new JSONObject(profile.toString());
            }
            JSONObject result = new JSONObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.has(name)) {
                    result.put(name, profile.get(name));
                }
            }
            return result;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
