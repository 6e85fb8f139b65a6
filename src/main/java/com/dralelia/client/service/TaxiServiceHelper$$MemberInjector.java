/*
 * Fills TaxiServiceHelper's activity field with the Activity bound in the given scope, cast to
 * android.app.Activity.
 */
package com.dralelia.client.service;

import toothpick.MemberInjector;
import toothpick.Scope;

// This class is generated. DO NOT MODIFY
@SuppressWarnings("unchecked")
public final class TaxiServiceHelper$$MemberInjector implements MemberInjector<TaxiServiceHelper> {
  @Override public void inject(TaxiServiceHelper target, Scope scope) {
    target.activity = (android.app.Activity) scope.getInstance(android.app.Activity.class);
  }
}
