/*
 * Injects an ActiveOrderFragment from a Toothpick scope: the base fragment's members first, then
 * its ImageLoader, both resolved from the same scope.
 */
package com.dralelia.client.features.main.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injector for {@link ActiveOrderFragment}.
 */
public final class ActiveOrderFragment$$MemberInjector implements MemberInjector<ActiveOrderFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(ActiveOrderFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
