/*
 * Connects PushSdk to Parse push. Each operation first checks that the Parse client key and
 * endpoint string resources are non-blank, and silently does nothing if not. Subscribe and
 * unsubscribe run in the background and log failures. unsubscribeAllChannels walks the
 * installation's stored "channels" list, and setClientId sets or removes "userid" on the current
 * installation before saving it in the background. context is field-injected, so it is null until
 * the member injector runs.
 */
package com.dralelia.client.features.push;

import android.app.Application;

import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.dralelia.client.R;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

class PushSdkImpl implements PushSdk {

    private static final String KEY_CLIENT_ID = "userid";
    @Inject
    Application context;

    @Override
    public void init() {
        String clientKey = context.getString(R.string.config_parse_client_key);
        String endpoint = context.getString(R.string.config_parse_endpoint);
        String client = context.getString(R.string.config_parse_client_application_id);

        if (!isEnabled()) {
            Timber.d("skipping Parse initialization because of missing client key or endpoint");
            return;
        }
    }

    private boolean isEnabled() {
        String clientKey = context.getString(R.string.config_parse_client_key);
        String endpoint = context.getString(R.string.config_parse_endpoint);

        // Both values must be non-blank; the application id resource isn't checked.
        return StringUtils.isNotBlank(clientKey) && StringUtils.isNoneBlank(endpoint);
    }

    @Override
    public void subscribeToChannel(String pushChannel) {
        if (!isEnabled()) {
            return;
        }

        final String channelName = normalizeChannelName(pushChannel);
        // Parse receives the raw name, and the normalized one appears only in the failure log.
        ParsePush.subscribeInBackground(pushChannel, e -> {
            if (e != null) {
                Timber.e(e, "failed to subscribe to channel: %s", channelName);
            }
        });
    }

    @Override
    public void unsubscribeChannel(String pushChannel) {
        if (!isEnabled()) {
            return;
        }

        final String channelName = normalizeChannelName(pushChannel);
        ParsePush.unsubscribeInBackground(pushChannel, e -> {
            if (e != null) {
                Timber.e(e, "failed to unsubscribe channel: %s", channelName);
            }
        });
    }

    @Override
    public void unsubscribeAllChannels(String... exclude) {
        if (!isEnabled()) {
            return;
        }

        // The channels Parse stored on the current installation; null means none were ever stored.
        List<String> allChannels = ParseInstallation.getCurrentInstallation().getList("channels");
        if (allChannels == null) {
            return;
        }
        for (String channel : allChannels) {
            String channelName = normalizeChannelName(channel);
            // The stored name is normalized before the lookup, so exclude entries must already be
            // lowercase with underscores. Example: exclude "Driver Updates" doesn't keep a stored
            // "driver updates", whose normalized form is "driver_updates". The unsubscribe itself
            // uses the raw stored name.
            if (ArrayUtils.indexOf(exclude, channelName) == ArrayUtils.INDEX_NOT_FOUND) {
                ParsePush.unsubscribeInBackground(channel);
            }
        }
    }

    public void setClientId(Long clientId) {
        if (!isEnabled()) {
            return;
        }

        // null removes the id, unlinking the installation from any client; either way the change
        // is saved in the background.
        if (clientId != null) {
            ParseInstallation.getCurrentInstallation().put(KEY_CLIENT_ID, clientId);
        } else {
            ParseInstallation.getCurrentInstallation().remove("userid");
        }
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    /**
     * Trims (null becomes ""), turns each whitespace run into one underscore, then lowercases: "
     * Driver  Updates " gives "driver_updates".
     */
    static String normalizeChannelName(String pushChannel) {
        return StringUtils.trimToEmpty(pushChannel).replaceAll("\\s+", "_").toLowerCase();
    }
}
