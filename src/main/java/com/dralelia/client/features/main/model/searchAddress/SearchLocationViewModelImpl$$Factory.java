/*
 * Toothpick factory for SearchLocationViewModelImpl: createInstance calls the no-argument
 * constructor, then has the member injector fill its injected fields from the same scope it was
 * given. Both annotation checks return false, so the type is tied to no scope and is not a scoped
 * singleton.
 */
package com.dralelia.client.features.main.model.searchAddress;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class SearchLocationViewModelImpl$$Factory implements Factory<SearchLocationViewModelImpl> {
  private MemberInjector<SearchLocationViewModelImpl> memberInjector = new SearchLocationViewModelImpl$$MemberInjector();

  @Override public SearchLocationViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SearchLocationViewModelImpl searchLocationViewModelImpl = new SearchLocationViewModelImpl();
    memberInjector.inject(searchLocationViewModelImpl, targetScope);
    return searchLocationViewModelImpl;
  }

  @Override public Scope getTargetScope(Scope rootScope) {
    return rootScope;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
