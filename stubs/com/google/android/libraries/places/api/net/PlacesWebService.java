/* Part of the Places stand-ins (not an SDK class): Google's Places server can't be reached here, so
 * the old Places autocomplete (ReactiveLocationProvider) and the Places SDK's fetchPlace ask Google's
 * Places web service, in its JSON form, at the address the app's settings give for Google's web
 * services (the string resource maps_api_base_url): the backend stand-in answers there. */
package com.google.android.libraries.places.api.net;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PlacesWebService {

    /** Play services' status codes: the server could not be reached, or it refused the request. */
    private static final int NETWORK_ERROR = 7, ERROR = 13;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private PlacesWebService() {
    }

    /**
     * GETs maps/api/place/{service}/json with the parameters and gives the answer, whose status is
     * OK or ZERO_RESULTS. Blocks; fails with an ApiException as the SDKs report a failed call.
     */
    public static JsonObject get(Context context, String service, Map<String, String> parameters) throws ApiException {
        String base = context.getString(context.getResources().getIdentifier("maps_api_base_url", "string", context.getPackageName()));
        HttpUrl.Builder url = HttpUrl.get(base).newBuilder().addPathSegments("maps/api/place/" + service + "/json");
        parameters.forEach(url::addQueryParameter);
        JsonObject answer;
        try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new ApiException(new Status(NETWORK_ERROR, "The Places service can't be reached: " + e.getMessage()));
        }
        String status = answer.has("status") ? answer.get("status").getAsString() : "UNKNOWN_ERROR";
        if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
            throw new ApiException(new Status(ERROR, status + (answer.has("error_message") ? ": " + answer.get("error_message").getAsString() : "")));
        }
        return answer;
    }
}
