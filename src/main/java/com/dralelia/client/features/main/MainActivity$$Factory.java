/*
 * Toothpick factory for MainActivity: each createInstance call builds a new activity with its
 * no-arg constructor and fills its injected fields through MainActivity$$MemberInjector. It uses
 * the caller's scope unchanged, since it declares no scope annotation.
 */
package com.dralelia.client.features.main;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity$$Factory implements Factory<MainActivity> {
	private MemberInjector<MainActivity> memberInjector = new MainActivity$$MemberInjector();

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

	@Override
	public MainActivity createInstance(Scope scope) {
		Scope targetScope = getTargetScope(scope);
		MainActivity mainActivity = new MainActivity();
		memberInjector.inject(mainActivity, targetScope);
		return mainActivity;
	}
}
