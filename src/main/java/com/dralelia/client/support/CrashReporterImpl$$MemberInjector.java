/*
 * Sets CrashReporterImpl's context field to the Application instance looked up in the given scope.
 */
package com.dralelia.client.support;

import toothpick.MemberInjector;
import toothpick.Scope;

// This class is generated. DO NOT MODIFY
@SuppressWarnings("unchecked")
public final class CrashReporterImpl$$MemberInjector implements MemberInjector<CrashReporterImpl> {
  @Override public void inject(CrashReporterImpl target, Scope scope) {
    target.context = (android.app.Application) scope.getInstance(android.app.Application.class);
  }
}
