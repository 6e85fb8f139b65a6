package com.dralelia.client.features.orders.model;

import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrderPastListItemViewHolder$$MemberInjector implements MemberInjector<OrderPastListItemViewHolder> {
  private MemberInjector superMemberInjector = new OrderMapListItemViewHolder$$MemberInjector();

  @Override
  public void inject(OrderPastListItemViewHolder target, Scope scope) {
    // Map holder fields, including the directions view model, are injected before the image
    // loader.
    superMemberInjector.inject(target, scope);
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
