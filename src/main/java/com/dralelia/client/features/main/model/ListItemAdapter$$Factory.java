/*
 * Builds a new ListItemAdapter for a Toothpick scope. It calls the no-argument constructor, then
 * fills the injected fields through the matching member injector, using the requesting scope
 * unchanged.
 */
package com.dralelia.client.features.main.model;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ListItemAdapter$$Factory implements Factory<ListItemAdapter> {
  private MemberInjector<ListItemAdapter> memberInjector = new ListItemAdapter$$MemberInjector();

  @Override public ListItemAdapter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ListItemAdapter listItemAdapter = new ListItemAdapter();
    memberInjector.inject(listItemAdapter, targetScope);
    return listItemAdapter;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Neither flag is set, so nothing here asks for one shared instance.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
