/*
 * Creates CrashReporterImpl for Toothpick. With no scope annotation, getTargetScope returns the
 * requesting scope unchanged, so the Application field is injected from there. createInstance
 * builds a fresh object on every call.
 */
package com.dralelia.client.support;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

// This class is generated. DO NOT MODIFY
@SuppressWarnings("unchecked")
public final class CrashReporterImpl$$Factory implements Factory<CrashReporterImpl> {
  private MemberInjector<CrashReporterImpl> memberInjector = new CrashReporterImpl$$MemberInjector();

  @Override public CrashReporterImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CrashReporterImpl crashReporterImpl = new CrashReporterImpl();
    memberInjector.inject(crashReporterImpl, targetScope);
    return crashReporterImpl;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
