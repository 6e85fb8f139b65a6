/*
 * Creates SelectLanguageFragment instances for the injector by calling the no-arg constructor and
 * then injecting the fragment's fields from the requesting scope.
 */
package com.dralelia.client.features.locale;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SelectLanguageFragment$$Factory implements Factory<SelectLanguageFragment> {
  private MemberInjector<SelectLanguageFragment> memberInjector = new SelectLanguageFragment$$MemberInjector();

  @Override
  public SelectLanguageFragment createInstance(Scope scope) {
    // The target scope is the given scope unchanged, since the class reports no scope annotation.
    Scope targetScope = getTargetScope(scope);
    SelectLanguageFragment selectLanguageFragment = new SelectLanguageFragment();
    memberInjector.inject(selectLanguageFragment, targetScope);
    return selectLanguageFragment;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
