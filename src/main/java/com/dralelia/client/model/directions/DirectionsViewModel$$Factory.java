/*
 * Toothpick factory for DirectionsViewModel. It builds the object with the no-argument
 * constructor, then fills geoApiContext and orderContext through the member injector using the
 * root scope, because the factory reports a scope annotation.
 */
package com.dralelia.client.model.directions;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class DirectionsViewModel$$Factory implements Factory<DirectionsViewModel> {
  private MemberInjector<DirectionsViewModel> memberInjector =
      new DirectionsViewModel$$MemberInjector();

  @Override
  public DirectionsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DirectionsViewModel directionsViewModel = new DirectionsViewModel();
    memberInjector.inject(directionsViewModel, targetScope);
    return directionsViewModel;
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
