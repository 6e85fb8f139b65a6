/*
 * Builds RideEstimateViewModel instances for Toothpick. It calls the no-argument constructor, then
 * fills the injected field from the requesting scope through the member injector. No scope
 * annotation is reported, so the instance is not tied to any scope.
 */
package com.dralelia.client.model.location;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RideEstimateViewModel$$Factory
    implements Factory<RideEstimateViewModel> {

  private MemberInjector<RideEstimateViewModel> memberInjector =
      new RideEstimateViewModel$$MemberInjector();


  @Override public RideEstimateViewModel createInstance(Scope scope) {
    Scope targetScope = (Scope) getTargetScope(scope);
    RideEstimateViewModel rideEstimateViewModel = new RideEstimateViewModel();
    memberInjector.inject(rideEstimateViewModel, targetScope);
    return rideEstimateViewModel;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
