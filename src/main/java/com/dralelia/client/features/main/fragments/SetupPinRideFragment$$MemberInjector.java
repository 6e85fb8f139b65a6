/*
 * Fills the injected fields of SetupPinRideFragment from a Toothpick scope. The superclass fields
 * are filled first through BaseFragment's injector, then the loading view, payment processor,
 * named DateFormat and image loader.
 */
package com.dralelia.client.features.main.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.model.payment.PaymentProcessor;
import com.dralelia.images.ImageLoader;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SetupPinRideFragment$$MemberInjector implements MemberInjector<SetupPinRideFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(SetupPinRideFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
    target.paymentProcessor = scope.getInstance(PaymentProcessor.class);
    // The name matches the @Named qualifier on the fragment's dateFormat field.
    target.dateFormat = scope.getInstance(DateFormat.class, "date_time_format_short");
    target.imageLoader = scope.getInstance(ImageLoader.class);
  }
}
