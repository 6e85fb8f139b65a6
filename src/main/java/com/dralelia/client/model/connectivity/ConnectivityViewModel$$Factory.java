/*
 * Toothpick factory for ConnectivityViewModel. It creates the object with the no-argument
 * constructor, then has the member injector fill its fields from the requesting scope itself,
 * because no scope annotation is reported. createInstance builds a new instance on every call.
 */
package com.dralelia.client.model.connectivity;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ConnectivityViewModel$$Factory implements Factory<ConnectivityViewModel> {
  private MemberInjector<ConnectivityViewModel> memberInjector =
      new ConnectivityViewModel$$MemberInjector();

  @Override
  public ConnectivityViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ConnectivityViewModel connectivityViewModel = new ConnectivityViewModel();
    memberInjector.inject(connectivityViewModel, targetScope);
    return connectivityViewModel;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
