/*
 * Fills SusiFragment's injected fields from a Toothpick scope. The base-fragment injector runs
 * first, so inherited members are set before this class's view model and image loader are looked
 * up by type in the same scope.
 */
package com.dralelia.client.features.susi.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.locale.model.LocaleViewModel;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

// GENERATED CODE - DO NOT MODIFY!

public final class SusiFragment$$MemberInjector implements MemberInjector<SusiFragment> {

  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(SusiFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.viewModel = scope.getInstance(LocaleViewModel.class);
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
