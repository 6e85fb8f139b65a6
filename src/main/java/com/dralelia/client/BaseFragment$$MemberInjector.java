package com.dralelia.client;

import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.client.service.TaxiServiceHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects the base fragment's fields; subclass injectors run this first. The scope must reach an
 * Activity binding (the activity's scope) for TaxiServiceHelper.
 */
public final class BaseFragment$$MemberInjector implements MemberInjector<BaseFragment> {
  /**
   * This is the OrderContext bound in the scope when injection runs. BaseFragment replaces it with
   * each context the view model sends.
   */
  @Override public void inject(BaseFragment target, Scope scope) {
    target.serviceHelper = scope.getInstance(TaxiServiceHelper.class);
    target.orderContext = scope.getInstance(OrderContext.class);
    target.viewModel = scope.getInstance(OrderStateViewModel.class);
  }
}
