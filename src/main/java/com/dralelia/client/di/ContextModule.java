package com.dralelia.client.di;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.maps.GeoApiContext;
import com.google.maps.OkHttpRequestHandler;
import com.dralelia.client.R;
import com.dralelia.client.model.files.FileManager;
import com.dralelia.client.model.payment.PaymentProcessor;

import java.text.DateFormat;

import okhttp3.HttpUrl;

import toothpick.config.Module;

/**
 * Binds what is built from a Context: the application, the context itself, the system services,
 * the Google web services context, the payment and file helpers and the short date formats.
 */
public class ContextModule extends Module {

    public ContextModule(Context context) {
        // The cast relies on getApplicationContext() returning the Application, as it does on
        // Android.
        bind(Application.class).toInstance((Application) context.getApplicationContext());
        // Bound as given. TaxiApplication passes itself.
        bind(Context.class).toInstance(context);
        bind(ConnectivityManager.class)
                .toInstance((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Built on first use: each GeoApiContext starts its own rate-limit thread. Its requests go
        // to the scheme, host and port of the maps_api_base_url setting.
        String apiKey = context.getString(R.string.google_maps_api_key);
        // Parsed at once. A malformed setting throws here, when the module is built, not on the
        // first maps request.
        HttpUrl mapsBase = HttpUrl.get(context.getString(R.string.maps_api_base_url));
        bind(GeoApiContext.class)
                .toProviderInstance(() -> {
                    OkHttpRequestHandler.Builder handler = new OkHttpRequestHandler.Builder();
                    // Only the scheme, host and port are replaced. The path and query, including
                    // the key, stay as the library built them.
                    handler.okHttpClientBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(chain.request().url().newBuilder().scheme(mapsBase.scheme()).host(mapsBase.host())
                                    .port(mapsBase.port()).build())
                            .build()));
                    return new GeoApiContext.Builder(handler).apiKey(apiKey).build();
                })
                .providesSingletonInScope();
        bind(PaymentProcessor.class).toInstance(new PaymentProcessor(context));
        bind(FileManager.class).toInstance(new FileManager(context));
        // Short styles in the default locale, e.g. "3/14/25 5:30 PM", "3/14/25" and "5:30 PM".
        bind(DateFormat.class).withName("date_time_format_short")
                .toInstance(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT));
        bind(DateFormat.class).withName("date_format_short")
                .toInstance(DateFormat.getDateInstance(DateFormat.SHORT));
        bind(DateFormat.class).withName("time_format_short")
                .toInstance(DateFormat.getTimeInstance(DateFormat.SHORT));
    }
}
