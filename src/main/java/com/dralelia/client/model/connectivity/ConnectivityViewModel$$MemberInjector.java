/*
 * Sets ConnectivityViewModel's package-private connectivityManager and context fields from the
 * scope's bindings. This runs after construction, so the constructor cannot use them.
 */
package com.dralelia.client.model.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ConnectivityViewModel$$MemberInjector implements MemberInjector<ConnectivityViewModel> {
  @Override public void inject(ConnectivityViewModel target, Scope scope) {
    target.connectivityManager = scope.getInstance(ConnectivityManager.class);
    target.context = scope.getInstance(Context.class);
  }

}
