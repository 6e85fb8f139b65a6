/*
 * Builds SettingsViewModelImpl for the injector. createInstance calls the no-argument constructor
 * and then has the member injector fill its fields from the target scope. The target scope is the
 * scope passed in, since no scope annotation is present.
 */
package com.dralelia.client.features.settings.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SettingsViewModelImpl$$Factory implements Factory<SettingsViewModelImpl> {
  private MemberInjector<SettingsViewModelImpl> memberInjector = new SettingsViewModelImpl$$MemberInjector();

  @Override public SettingsViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SettingsViewModelImpl settingsViewModelImpl = new SettingsViewModelImpl();
    memberInjector.inject(settingsViewModelImpl, targetScope);
    return settingsViewModelImpl;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
