/*
 * Fills the injected fields of LocaleViewModelImpl from a scope. The API is stored as a provider,
 * so it is looked up when used rather than now. The two named resource arrays arrive as plain
 * Objects, and the data store is fetched here as an instance.
 */
package com.dralelia.client.features.locale.model;

import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.data.DataStore;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class LocaleViewModelImpl$$MemberInjector implements MemberInjector<LocaleViewModelImpl> {
  @Override public void inject(LocaleViewModelImpl target, Scope scope) {
    target.api = scope.getProvider(TaxiClientApi.class);
    target.availableLocales = scope.getInstance(Object.class, "available_locales");
    target.availableLanguages = scope.getInstance(Object.class, "available_languages");
    target.dataStore = scope.getInstance(DataStore.class);
  }
}
