/*
 * Contract for push channel subscription and client-id tagging, so callers don't depend on the
 * Parse-backed class.
 */
package com.dralelia.client.features.push;

public interface PushSdk {
    void init();
    void subscribeToChannel(String pushChannel);
    void unsubscribeChannel(String pushChannel);
    void unsubscribeAllChannels(String... exclude);
    void setClientId(Long clientId);
}
