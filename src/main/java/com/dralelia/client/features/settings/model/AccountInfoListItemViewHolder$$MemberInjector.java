/*
 * Toothpick member injector that fills the account info holder's injected field from a scope,
 * after the parent class's injector has run.
 */
package com.dralelia.client.features.settings.model;

import com.dralelia.client.features.main.model.ListItemViewHolder$$MemberInjector;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AccountInfoListItemViewHolder$$MemberInjector implements MemberInjector<AccountInfoListItemViewHolder> {
  private MemberInjector superMemberInjector = new ListItemViewHolder$$MemberInjector();

  @Override public void inject(AccountInfoListItemViewHolder target, Scope scope) {
    // The parent injector runs first so inherited fields are set before this class's own.
    this.superMemberInjector.inject(target, scope);
    // bind needs this loader, so injection must happen before the row is bound.
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
