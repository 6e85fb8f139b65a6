/*
 * Builds a LocaleViewModelImpl with its no-argument constructor, then fills its fields through the
 * member injector. The injector uses the scope it was given, because getTargetScope returns its
 * argument unchanged. The factory reports no scope annotation and no singleton annotation.
 */
package com.dralelia.client.features.locale.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class LocaleViewModelImpl$$Factory implements Factory<LocaleViewModelImpl> {
  private MemberInjector<LocaleViewModelImpl> memberInjector = new LocaleViewModelImpl$$MemberInjector();

  @Override public LocaleViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    LocaleViewModelImpl localeViewModelImpl = new LocaleViewModelImpl();
    memberInjector.inject(localeViewModelImpl, targetScope);
    return localeViewModelImpl;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

}
