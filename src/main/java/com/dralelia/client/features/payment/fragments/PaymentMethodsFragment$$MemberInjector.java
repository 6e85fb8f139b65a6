/*
 * Fills a PaymentMethodsFragment's @Inject fields from a Toothpick scope. The BaseFragment
 * injector runs first, so the superclass's fields are set before this class looks up its view
 * model, loading view and adapter by class in the same scope.
 */
package com.dralelia.client.features.payment.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.payment.fragments.model.PaymentMethodsViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PaymentMethodsFragment$$MemberInjector implements MemberInjector<PaymentMethodsFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override
  public void inject(PaymentMethodsFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.viewModel = scope.getInstance(PaymentMethodsViewModel.class);
    target.loadingView = scope.getInstance(LoadingView.class);
    target.adapter = scope.getInstance(ListItemAdapter.class);
  }
}
