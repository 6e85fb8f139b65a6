/*
 * Builds a ReceiptFragment for Toothpick by calling its no-argument constructor and then filling
 * its injected fields from the scope it was asked for. The scope is used as given, and with
 * neither annotation flag set the instance is not kept as a scoped singleton.
 */
package com.dralelia.client.features.receipts;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ReceiptFragment$$Factory implements Factory<ReceiptFragment> {

  private MemberInjector<ReceiptFragment> memberInjector = new ReceiptFragment$$MemberInjector();

  @Override public ReceiptFragment createInstance(Scope scope) {
    scope = getTargetScope(scope);
    ReceiptFragment receiptFragment = new ReceiptFragment();
    // The members are injected before the fragment is returned, so callers never see a fragment
    // with null injected fields.
    memberInjector.inject(receiptFragment, scope);
    return receiptFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

}
