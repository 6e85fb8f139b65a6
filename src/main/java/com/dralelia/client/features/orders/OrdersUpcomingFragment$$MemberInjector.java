/*
 * Fills the @Inject fields of an OrdersUpcomingFragment: the OrdersListFragment injector runs
 * first for the inherited fields, then loadingView is taken from the same scope.
 */
package com.dralelia.client.features.orders;

import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class OrdersUpcomingFragment$$MemberInjector implements MemberInjector<OrdersUpcomingFragment> {
  private MemberInjector superMemberInjector = new OrdersListFragment$$MemberInjector();

  @Override public void inject(OrdersUpcomingFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
