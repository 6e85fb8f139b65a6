/*
 * Builds a NotificationsFragment for Toothpick. createInstance calls the no-argument constructor,
 * then injects its fields through NotificationsFragment$$MemberInjector in the scope passed in,
 * which getTargetScope hands back unchanged.
 */
package com.dralelia.client.features.notifications;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class NotificationsFragment$$Factory implements Factory<NotificationsFragment> {
  private MemberInjector<NotificationsFragment> memberInjector = new NotificationsFragment$$MemberInjector();

  @Override public NotificationsFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    NotificationsFragment notificationsFragment = new NotificationsFragment();
    memberInjector.inject(notificationsFragment, targetScope);
    return notificationsFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Neither a singleton nor a scope annotation is reported, so the factory ties the fragment to no
   * particular scope.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
