/*
 * Fills the @Inject fields of NewSetupRideFragment from a Toothpick scope. BaseFragment's own
 * injector runs first, so inherited fields are set before the three fields here. The DateFormat is
 * looked up under the same name that the field's @Named annotation carries.
 */
package com.dralelia.client.features.main.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.model.payment.PaymentProcessor;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class NewSetupRideFragment$$MemberInjector implements MemberInjector<NewSetupRideFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(NewSetupRideFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
    target.paymentProcessor = scope.getInstance(PaymentProcessor.class);
    target.dateFormat = scope.getInstance(DateFormat.class, "date_time_format_short");
  }
}
