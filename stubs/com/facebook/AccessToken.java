/* Stand-in for the Facebook SDK's AccessToken (not available here): a token for a user id, plus
   the profile the stand-in Graph "me" request answers with for it (test-supplied, may be null).
   The current token is the one of the last successful login, null after a logout. */
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    final JSONObject profile;

    public AccessToken(String token, String userId, JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Called by LoginManager on login (the token) and logout (null). */
    public static void setCurrentAccessToken(AccessToken token) {
        // Kept in memory only, unlike the SDK, which also caches it.
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
