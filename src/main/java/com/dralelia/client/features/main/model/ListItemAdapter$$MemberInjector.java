/*
 * Fills the adapter's four injected fields by looking up each type in the given scope. This
 * includes the Scope binding, which the adapter later passes to Toothpick.inject for every holder
 * it creates.
 */
package com.dralelia.client.features.main.model;

import android.content.Context;

import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ListItemAdapter$$MemberInjector implements MemberInjector<ListItemAdapter> {
  @Override public void inject(ListItemAdapter target, Scope scope) {
    target.context = (android.content.Context) scope.getInstance(android.content.Context.class);
    target.imageLoader = (com.dralelia.images.ImageLoader) scope.getInstance(com.dralelia.images.ImageLoader.class);
    target.holderFactory = (com.dralelia.client.features.main.model.ListItemViewHolderFactory) scope.getInstance(com.dralelia.client.features.main.model.ListItemViewHolderFactory.class);
    target.scope = (toothpick.Scope) scope.getInstance(toothpick.Scope.class);
  }
}
