/*
 * Contract for one-time setup of the Facebook SDK.
 */
package com.dralelia.client.support;

public interface FacebookSdk {
    void init();
}
