/*
 * Sets ZoneViewModel's package-private api field from the scope's TaxiClientApi binding, right
 * after the factory constructs it.
 */
package com.dralelia.client.model.zones;

import com.dralelia.client.service.TaxiClientApi;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ZoneViewModel$$MemberInjector implements MemberInjector<ZoneViewModel> {
  @Override public void inject(ZoneViewModel target, Scope scope) {
    target.api = scope.getInstance(TaxiClientApi.class);
  }
}
