/*
 * Fills RegisterStepNameFragment's injected fields from a Toothpick scope. It first lets the
 * BaseFragment injector set the inherited fields, then resolves ImageLoader into imageLoader.
 */
package com.dralelia.client.features.susi.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterStepNameFragment$$MemberInjector implements MemberInjector<RegisterStepNameFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(RegisterStepNameFragment target, Scope scope) {
    // Base-class fields are filled before the subclass field.
    superMemberInjector.inject(target, scope);
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
