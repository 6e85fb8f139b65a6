/*
 * Fills LocationViewModel's injected fields by asking the given Toothpick scope for a Context, a
 * GeoApiContext and an OrderContext. The factory runs it right after construction, before it
 * returns the instance.
 */
package com.dralelia.client.model.location;

import android.content.Context;

import com.google.maps.GeoApiContext;
import com.dralelia.client.model.order.OrderContext;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class LocationViewModel$$MemberInjector implements MemberInjector<LocationViewModel> {
  @Override public void inject(LocationViewModel target, Scope scope) {
    target.context = scope.getInstance(Context.class);
    target.geoApiContext = scope.getInstance(GeoApiContext.class);
    target.orderContext = scope.getInstance(OrderContext.class);
  }
}
