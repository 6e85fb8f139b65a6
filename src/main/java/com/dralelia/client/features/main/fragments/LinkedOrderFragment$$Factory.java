/*
 * Builds a LinkedOrderFragment for Toothpick. createInstance calls the no-arg constructor and
 * passes the new fragment to the member injector, which fills its injected fields from the scope
 * it was given.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Factory for {@link LinkedOrderFragment}.
 */
public final class LinkedOrderFragment$$Factory implements Factory<LinkedOrderFragment> {
  private MemberInjector<LinkedOrderFragment> memberInjector = new LinkedOrderFragment$$MemberInjector();

  @Override public LinkedOrderFragment createInstance(Scope scope) {
    scope = getTargetScope(scope);
    LinkedOrderFragment fragment = new LinkedOrderFragment();
    memberInjector.inject(fragment, scope);
    return fragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both annotation flags report false, so the fragment is bound to no scope and is not kept as a
   * singleton.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
