/*
 * Fills a BalanceHistoryFragment's injected fields from a Toothpick scope. The BaseFragment
 * injector runs first so the inherited fields are set, then the view model and the list adapter
 * are looked up in the same scope.
 */
package com.dralelia.client.features.balance;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.balance.model.BalanceViewModel;
import com.dralelia.client.features.main.model.ListItemAdapter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BalanceHistoryFragment$$MemberInjector implements MemberInjector<BalanceHistoryFragment> {

  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(BalanceHistoryFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.balanceViewModel = scope.getInstance(BalanceViewModel.class);
    target.adapter = scope.getInstance(ListItemAdapter.class);

  }
}
