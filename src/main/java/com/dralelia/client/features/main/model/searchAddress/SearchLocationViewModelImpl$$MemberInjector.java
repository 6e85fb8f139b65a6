/*
 * Fills the api field of SearchLocationViewModelImpl with the scope's provider for TaxiClientApi;
 * the API object itself is resolved only later, each time the provider's get runs.
 */
package com.dralelia.client.features.main.model.searchAddress;

import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class SearchLocationViewModelImpl$$MemberInjector implements MemberInjector<SearchLocationViewModelImpl> {
  @Override public void inject(SearchLocationViewModelImpl target, Scope scope) {
    
    target.api = (javax.inject.Provider<com.dralelia.client.service.TaxiClientApi>) scope.getProvider(com.dralelia.client.service.TaxiClientApi.class);
    
  }
}
