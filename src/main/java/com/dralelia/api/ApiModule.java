/*
 * Wires the network layer into Toothpick: the constructor builds one OkHttpClient and one Gson,
 * then shares both across two Retrofit HTTP clients for separate base URLs and a WebSocket client,
 * binding each as a ready instance. The constructor builds every piece through the protected
 * factory methods, so a subclass can override them to swap any one.
 */
package com.dralelia.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dralelia.api.json.BooleanTypeAdapter;
import com.dralelia.api.json.PaymentTypeAdapter;
import com.dralelia.api.model.PaymentType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import toothpick.config.Module;

public class ApiModule extends Module {

    public ApiModule(String kindredHttpBaseUrl,
                     String kindredWebSocketUrl,
                     String jomHttpBaseUrl,
                     int webSocketPingInterval,
                     boolean debug) {
        // This single client carries both the 30-second read timeout and the WebSocket ping
        // interval, so every binding below shares its connection pool and settings.
        OkHttpClient okHttpClient = newOkHttpClient(webSocketPingInterval);
        final Gson gson = newGson();
        // Gson is bound itself as well as passed to the converters, so injected code parses JSON
        // with the same registered adapters.
        bind(Gson.class).toInstance(gson);

        bind(KindredHttpApiClient.class).toInstance(newRetrofit(kindredHttpBaseUrl, okHttpClient, gson)
            .create(KindredHttpApiClient.class));

        bind(JomHttpApiClient.class).toInstance(newRetrofit(jomHttpBaseUrl, okHttpClient, gson)
                .create(JomHttpApiClient.class));

        bind(KindredWebSocketApiClient.class).toInstance(newWebSocketApiClient(kindredWebSocketUrl, okHttpClient, gson, debug));
    }

    protected Retrofit newRetrofit(String apiBaseUrl, OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    protected KindredWebSocketApiClient newWebSocketApiClient(String apiBaseUrl, OkHttpClient okHttpClient, Gson gson, boolean debug) {
        return new KindredWebSocketApiClientImpl(apiBaseUrl, okHttpClient, gson, debug);
    }

    /**
     * webSocketPingInterval is read in seconds; for example 25 sends a ping every 25 s, and OkHttp
     * treats 0 as no pings.
     */
    protected OkHttpClient newOkHttpClient(int webSocketPingInterval) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.pingInterval(webSocketPingInterval, TimeUnit.SECONDS);
        return builder.build();
    }

    // Writes an OkHttp log line through Timber under the "OkHttp" tag.
    private static void logOkHttp(String message) {
        Timber.tag("OkHttp");
        Timber.d(message);
    }

    /**
     * Boolean and boolean are registered separately because Gson looks up adapters by exact type,
     * so a field of the unregistered kind would fall back to Gson's default boolean parsing.
     */
    protected Gson newGson() {
        return new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(PaymentType.class, new PaymentTypeAdapter())
            .create();
    }
}
