/*
 * Fills the @Inject fields of an OrderDetailFragment. BaseFragment's injector runs first for the
 * inherited fields. Then viewModel and adapter are taken from the same scope, so the detail list's
 * data source and its adapter come from that scope's bindings.
 */
package com.dralelia.client.features.orders.details;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.orders.details.model.OrderDetailViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrderDetailFragment$$MemberInjector implements MemberInjector<OrderDetailFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(OrderDetailFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.viewModel = scope.getInstance(OrderDetailViewModel.class);
    target.adapter = scope.getInstance(ListItemAdapter.class);
  }
}
