/*
 * Fills the list fragment's injected fields from a Toothpick scope. It first runs the BaseFragment
 * injector, then looks up the view model and the list adapter by class in the same scope.
 */
package com.dralelia.client.features.orders;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.orders.model.OrdersViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrdersListFragment$$MemberInjector implements MemberInjector<OrdersListFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(OrdersListFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.ordersViewModel = (OrdersViewModel) scope.getInstance(OrdersViewModel.class);
    target.adapter = (ListItemAdapter<com.dralelia.client.features.orders.model.OrderListItem>) scope.getInstance(com.dralelia.client.features.main.model.ListItemAdapter.class);
  }
}
