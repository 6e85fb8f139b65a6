/*
 * Builds SetupLocationFragment instances for Toothpick: it creates the fragment with its
 * no-argument constructor and then fills its injected fields from the scope it is given.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Factory for SetupLocationFragment.
 * @see com.dralelia.client.features.main.fragments.SetupLocationFragment
 */
public final class SetupLocationFragment$$Factory implements Factory<SetupLocationFragment> {

  private MemberInjector<SetupLocationFragment> memberInjector = new SetupLocationFragment$$MemberInjector();

  @Override
  public SetupLocationFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SetupLocationFragment fragment = new SetupLocationFragment();
    // Injection runs only after construction, so injected fields are still unset inside the
    // fragment's constructor.
    memberInjector.inject(fragment, targetScope);
    return fragment;
  }


  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

}
