/*
 * Supplies the single ActivityCallbackManager for Toothpick: it reports a scope annotation and
 * targets the root scope, so one instance is shared app-wide, and it injects no fields.
 */
package com.dralelia.client.model.notifications;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ActivityCallbackManager$$Factory
    implements Factory<ActivityCallbackManager> {

  @Override public ActivityCallbackManager createInstance(Scope scope) {
    ActivityCallbackManager activityCallbackManager = new ActivityCallbackManager();
    return activityCallbackManager;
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
