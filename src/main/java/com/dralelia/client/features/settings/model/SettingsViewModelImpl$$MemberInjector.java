/*
 * Fills SettingsViewModelImpl fields from a scope: the API is stored as a provider resolved on
 * each later use, while the context is fetched at once.
 */
package com.dralelia.client.features.settings.model;

import android.content.Context;

import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SettingsViewModelImpl$$MemberInjector implements MemberInjector<SettingsViewModelImpl> {
  @Override public void inject(SettingsViewModelImpl target, Scope scope) {
    target.serviceHelper = scope.getProvider(TaxiClientApi.class);
    target.context = (Context) scope.getInstance(Context.class);
  }
}
