/*
 * Fills a MyCarsFragment's injected fields from a Toothpick scope. The BaseFragment injector runs
 * first for inherited fields, then LoadingView and DataStore are fetched from the same scope and
 * assigned.
 */
package com.dralelia.client.features.my_cars;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.data.DataStore;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MyCarsFragment$$MemberInjector implements MemberInjector<MyCarsFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(MyCarsFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
    target.dataStore = scope.getInstance(DataStore.class);
  }
}
