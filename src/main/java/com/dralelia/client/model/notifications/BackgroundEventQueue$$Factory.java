/*
 * Supplies the single BackgroundEventQueue: it reports a scope annotation and targets the root
 * scope, so all users share one queue, and it injects no fields.
 */
package com.dralelia.client.model.notifications;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class BackgroundEventQueue$$Factory
    implements Factory<BackgroundEventQueue> {

  @Override public BackgroundEventQueue createInstance(Scope scope) {
    BackgroundEventQueue backgroundEventQueue = new BackgroundEventQueue();
    return backgroundEventQueue;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return (Scope) scope.getRootScope();
  }
}
