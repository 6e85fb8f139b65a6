/*
 * Toothpick factory for PushSdkImpl. createInstance calls the no-argument constructor, then fills
 * the injected fields from the requesting scope through the member injector. Both annotation
 * checks return false, so the factory ties the class to no scope and doesn't keep it as a
 * singleton.
 */
package com.dralelia.client.features.push;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class PushSdkImpl$$Factory implements Factory<PushSdkImpl> {
  private MemberInjector<PushSdkImpl> memberInjector = new PushSdkImpl$$MemberInjector();

  @Override public PushSdkImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PushSdkImpl pushSdkImpl = new PushSdkImpl();
    memberInjector.inject(pushSdkImpl, targetScope);
    return pushSdkImpl;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
