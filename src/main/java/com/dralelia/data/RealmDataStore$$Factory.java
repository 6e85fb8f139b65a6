/*
 * Builds the RealmDataStore from the Application found in the root scope. Because getTargetScope
 * always returns the root, the store is built against root bindings whichever child scope asks for
 * it. hasScopeAnnotation reports the class's scope annotation.
 */
package com.dralelia.data;

import android.app.Application;

import toothpick.Factory;
import toothpick.Scope;

public final class RealmDataStore$$Factory implements Factory<RealmDataStore> {

  @Override
  public RealmDataStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Application application = targetScope.getInstance(Application.class);
    RealmDataStore realmDataStore = new RealmDataStore(application);
    return realmDataStore;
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
    return scope.getRootScope();
  }
}
