/*
 * Creates AnalyticsImpl for Toothpick. Because hasScopeAnnotation is true, getTargetScope
 * redirects to the root scope, so the Application field is resolved from the root scope rather
 * than the requesting one. createInstance itself still builds a new object on each call.
 */
package com.dralelia.client.support;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

// This class is generated. DO NOT MODIFY
@SuppressWarnings("unchecked")
public final class AnalyticsImpl$$Factory implements Factory<AnalyticsImpl> {
  private MemberInjector<AnalyticsImpl> memberInjector = new AnalyticsImpl$$MemberInjector();

  @Override public AnalyticsImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AnalyticsImpl analyticsImpl = new AnalyticsImpl();
    memberInjector.inject(analyticsImpl, targetScope);
    return analyticsImpl;
  }

  @Override public boolean hasScopeAnnotation() {
    return true;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }
}
