/*
 * Builds HelpFragment instances for Toothpick: each call creates a new fragment and injects it
 * from the scope it was handed. No scope or singleton annotation is reported, so no instance is
 * cached.
 */
package com.dralelia.client.features.help;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class HelpFragment$$Factory implements Factory<HelpFragment> {
  private MemberInjector<HelpFragment> memberInjector = new HelpFragment$$MemberInjector();

  /**
   * The fragment is constructed with no arguments, unlike newInstance, and is injected before it
   * is returned.
   */
  @Override public HelpFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    HelpFragment helpFragment = new HelpFragment();
    memberInjector.inject(helpFragment, targetScope);
    return helpFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
