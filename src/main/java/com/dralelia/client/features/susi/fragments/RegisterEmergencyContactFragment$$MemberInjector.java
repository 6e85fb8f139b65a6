package com.dralelia.client.features.susi.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class RegisterEmergencyContactFragment$$MemberInjector implements MemberInjector<RegisterEmergencyContactFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  /**
   * The base class's fields are injected first, then this class's own ImageLoader.
   */
  @Override public void inject(RegisterEmergencyContactFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
