/*
 * Sets LoadingView's fragmentManager from the scope's FragmentManager binding, and show and hide
 * need it set first.
 */
package com.dralelia.client.features.dialogs;

import androidx.fragment.app.FragmentManager;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class LoadingView$$MemberInjector implements MemberInjector<LoadingView> {

  @Override public void inject(LoadingView target, Scope scope) {
    target.fragmentManager = scope.getInstance(FragmentManager.class);
  }
}
