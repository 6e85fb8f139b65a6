/*
 * Creates HelpViewModelImpl instances for the injector: it calls the no-arg constructor, then
 * fills the injected fields from the scope it was asked in.
 */
package com.dralelia.client.features.help.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class HelpViewModelImpl$$Factory implements Factory<HelpViewModelImpl> {
  private MemberInjector<HelpViewModelImpl> memberInjector = new HelpViewModelImpl$$MemberInjector();

  @Override
  public HelpViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    HelpViewModelImpl helpViewModelImpl = new HelpViewModelImpl();
    memberInjector.inject(helpViewModelImpl, targetScope);
    return helpViewModelImpl;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With no scope annotation on the class, dependencies resolve from the requesting scope
    // itself.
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
