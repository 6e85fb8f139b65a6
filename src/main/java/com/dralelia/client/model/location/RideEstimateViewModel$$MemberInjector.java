/*
 * Sets the view model's api field from the scope's TaxiClientApi binding, so that field must stay
 * reachable from this package.
 */
package com.dralelia.client.model.location;

import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class RideEstimateViewModel$$MemberInjector implements MemberInjector<RideEstimateViewModel> {
  @Override public void inject(RideEstimateViewModel target, Scope scope) {
    target.api = (TaxiClientApi) scope.getInstance(TaxiClientApi.class);
  }
}
