/*
 * Toothpick factory that builds ConnectivityStateViewModel with its no-argument constructor and
 * injects no members. It reports a scope annotation and targets the root scope, so the instance is
 * held there rather than in the requesting scope.
 */
package com.dralelia.client.model.connectivity;

import toothpick.Factory;
import toothpick.Scope;

public final class ConnectivityStateViewModel$$Factory implements Factory<ConnectivityStateViewModel> {

  @Override
  public ConnectivityStateViewModel createInstance(Scope scope) {
    ConnectivityStateViewModel connectivityStateViewModel = new ConnectivityStateViewModel();
    return connectivityStateViewModel;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }
}
