/*
 * Creates FacebookSdkImpl for Toothpick. Because hasScopeAnnotation is true, getTargetScope
 * redirects to the root scope, so the Application field comes from the root scope. createInstance
 * still constructs a new object on each call.
 */
package com.dralelia.client.support;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

// This class is generated. DO NOT MODIFY
@SuppressWarnings("unchecked")
public final class FacebookSdkImpl$$Factory implements Factory<FacebookSdkImpl> {
  private MemberInjector<FacebookSdkImpl> memberInjector = new FacebookSdkImpl$$MemberInjector();

  @Override public FacebookSdkImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    FacebookSdkImpl facebookSdkImpl = new FacebookSdkImpl();
    memberInjector.inject(facebookSdkImpl, targetScope);
    return facebookSdkImpl;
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
