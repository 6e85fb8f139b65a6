/*
 * Builds ClientNotificationManagerImpl for Toothpick: it calls the package-private constructor,
 * then injects the context and notification manager from the requesting scope. No scope annotation
 * is reported, and each createInstance call makes a new instance.
 */
package com.dralelia.client.model.notifications;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ClientNotificationManagerImpl$$Factory
    implements Factory<ClientNotificationManagerImpl> {

  private MemberInjector<ClientNotificationManagerImpl> memberInjector =
      new ClientNotificationManagerImpl$$MemberInjector();


  @Override public ClientNotificationManagerImpl createInstance(Scope scope) {
    Scope targetScope = (Scope) getTargetScope(scope);
    ClientNotificationManagerImpl clientNotificationManagerImpl = new ClientNotificationManagerImpl();
    memberInjector.inject(clientNotificationManagerImpl, targetScope);
    return clientNotificationManagerImpl;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
