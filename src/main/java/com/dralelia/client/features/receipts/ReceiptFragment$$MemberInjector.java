/*
 * Fills a ReceiptFragment's injected fields from a Toothpick scope. The BaseFragment fields are
 * filled first, then the fragment's own four fields: the date format, image loader, loading view
 * and directions view model.
 */
package com.dralelia.client.features.receipts;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.dralelia.images.ImageLoader;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ReceiptFragment$$MemberInjector implements MemberInjector<ReceiptFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(ReceiptFragment target, Scope scope) {
    // The parent injector must run first, because the fragment relies on the base-class members it
    // sets up.
    this.superMemberInjector.inject(target, scope);
    // The qualifier must match the @Named value on the field, or a different DateFormat binding
    // (or none) is looked up.
    target.dateFormat = scope.getInstance(DateFormat.class, "date_time_format_short");
    target.imageLoader = scope.getInstance(ImageLoader.class);
    target.loadingView = scope.getInstance(LoadingView.class);
    target.directionsViewModel = scope.getInstance(DirectionsViewModel.class);
  }
}
