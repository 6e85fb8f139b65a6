/*
 * Creates MapFragment instances for Toothpick: createInstance builds the fragment with its
 * no-argument constructor, then fills its fields through MapFragment$$MemberInjector using the
 * given scope unchanged, and the factory reports no scope or singleton annotation.
 */
package com.dralelia.client.features.main.fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MapFragment$$Factory implements Factory<MapFragment> {
    private MemberInjector<MapFragment> memberInjector = new MapFragment$$MemberInjector();

    @Override public MapFragment createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        MapFragment mapFragment = new MapFragment();
        memberInjector.inject(mapFragment, targetScope);
        return mapFragment;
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
