/*
 * Injects a NotificationsFragment from a Toothpick scope: it first runs the BaseFragment injector
 * for inherited fields, then assigns the LoadingView taken from that scope.
 */
package com.dralelia.client.features.notifications;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class NotificationsFragment$$MemberInjector implements MemberInjector<NotificationsFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(NotificationsFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
