/*
 * Fills the injected fields of an OrderMapListItemViewHolder from a Toothpick scope. inject first
 * runs the base holder's injector so inherited fields are set, then assigns directionsViewModel
 * directly. That works because the field is package-private in the same package.
 */
package com.dralelia.client.features.orders.model;

import com.dralelia.client.features.main.model.ListItemViewHolder$$MemberInjector;
import com.dralelia.client.model.directions.DirectionsViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrderMapListItemViewHolder$$MemberInjector implements MemberInjector<OrderMapListItemViewHolder> {
  private MemberInjector superMemberInjector = new ListItemViewHolder$$MemberInjector();

  @Override
  public void inject(OrderMapListItemViewHolder target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.directionsViewModel = scope.getInstance(DirectionsViewModel.class);
  }
}
