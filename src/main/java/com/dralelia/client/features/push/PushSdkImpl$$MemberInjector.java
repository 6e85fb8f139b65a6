/*
 * Sets PushSdkImpl's context to the Application bound in the given scope, so that scope needs an
 * Application binding before injection.
 */
package com.dralelia.client.features.push;

import android.app.Application;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PushSdkImpl$$MemberInjector implements MemberInjector<PushSdkImpl> {
  @Override public void inject(PushSdkImpl target, Scope scope) {
    target.context = scope.getInstance(android.app.Application.class);
  }
}
