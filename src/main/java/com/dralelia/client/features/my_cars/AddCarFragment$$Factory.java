/*
 * Builds AddCarFragment instances for Toothpick: createInstance calls the no-argument constructor,
 * then runs AddCarFragment$$MemberInjector against the same scope it was given, so the injected
 * fields are filled before the fragment is returned. The factory declares no scope or singleton
 * annotation.
 */
package com.dralelia.client.features.my_cars;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class AddCarFragment$$Factory implements Factory<AddCarFragment> {
  private MemberInjector<AddCarFragment> memberInjector =
      new AddCarFragment$$MemberInjector();

  @Override
  public AddCarFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AddCarFragment addCarFragment = new AddCarFragment();
    memberInjector.inject(addCarFragment, targetScope);
    return addCarFragment;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
