/*
 * Creates LoadingView for the Toothpick injector by calling the no-argument constructor, then has
 * the member injector fill the @Inject field from the scope it was asked in.
 */
package com.dralelia.client.features.dialogs;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class LoadingView$$Factory implements Factory<LoadingView> {
  private MemberInjector<LoadingView> memberInjector = new LoadingView$$MemberInjector();

  @Override public LoadingView createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    LoadingView loadingView = new LoadingView();
    memberInjector.inject(loadingView, targetScope);
    return loadingView;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Neither a scope annotation nor a singleton annotation is reported for the class.
   */
  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
