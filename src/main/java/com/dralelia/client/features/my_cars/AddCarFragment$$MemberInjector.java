/*
 * Fills AddCarFragment's injected fields from a Toothpick scope: the BaseFragment injector runs
 * first for the inherited members, then loadingView is taken from the scope as a LoadingView
 * instance.
 */
package com.dralelia.client.features.my_cars;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddCarFragment$$MemberInjector implements MemberInjector<AddCarFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override
  public void inject(AddCarFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
