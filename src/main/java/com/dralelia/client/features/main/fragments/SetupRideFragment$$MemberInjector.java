/*
 * Fills a SetupRideFragment's fields from a toothpick scope. The BaseFragment injector runs first,
 * so inherited members are set before the three fields declared here.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SetupRideFragment$$MemberInjector implements MemberInjector<SetupRideFragment> {
  private MemberInjector superMemberInjector = new com.dralelia.client.BaseFragment$$MemberInjector();

  @Override public void inject(SetupRideFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(com.dralelia.client.features.dialogs.LoadingView.class);
    target.paymentProcessor = scope.getInstance(com.dralelia.client.model.payment.PaymentProcessor.class);
    // The name must match the @Named qualifier on the dateFormat field, or this lookup looks for a
    // different binding.
    target.dateFormat = scope.getInstance(java.text.DateFormat.class, "date_time_format_short");
  }
}
