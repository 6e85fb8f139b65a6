/*
 * Sets the BaseFragment fields through that class's injector first, then imageLoader from the
 * scope's ImageLoader binding.
 */
package com.dralelia.client.features.susi.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepThreeFragment$$MemberInjector implements MemberInjector<RegisterStepThreeFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(RegisterStepThreeFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
