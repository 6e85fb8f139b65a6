/*
 * Toothpick module that resolves TaxiClientApi requests in its scope through the supplied provider
 * instance.
 */
package com.dralelia.client.service;

import javax.inject.Provider;

import toothpick.config.Module;

public class TaxiClientApiModule extends Module {

    public TaxiClientApiModule(Provider<TaxiClientApi> clientServiceProvider) {
        bind(TaxiClientApi.class).toProviderInstance(clientServiceProvider);
    }
}
