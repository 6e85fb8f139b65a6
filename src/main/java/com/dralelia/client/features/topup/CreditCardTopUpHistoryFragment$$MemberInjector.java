package com.dralelia.client.features.topup;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.topup.model.TopUpViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects the base fragment's members first, then the view model and the adapter.
 */
public final class CreditCardTopUpHistoryFragment$$MemberInjector implements MemberInjector<CreditCardTopUpHistoryFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(CreditCardTopUpHistoryFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // The scope must bind TopUpViewModel, which TopUpModule added in modules() provides.
    target.topUpViewModel = scope.getInstance(TopUpViewModel.class);
    // Raw class key: the adapter bound for ListItemAdapter, whatever its item type.
    target.adapter = scope.getInstance(ListItemAdapter.class);
  }
}
