/*
 * Sets DirectionsViewModel's package-private geoApiContext and orderContext from scope bindings
 * after construction, before any directions fetch can use them.
 */
package com.dralelia.client.model.directions;

import com.google.maps.GeoApiContext;
import com.dralelia.client.model.order.OrderContext;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class DirectionsViewModel$$MemberInjector implements MemberInjector<DirectionsViewModel> {
  @Override public void inject(DirectionsViewModel target, Scope scope) {
    target.geoApiContext = scope.getInstance(GeoApiContext.class);
    target.orderContext = scope.getInstance(OrderContext.class);
  }

}
