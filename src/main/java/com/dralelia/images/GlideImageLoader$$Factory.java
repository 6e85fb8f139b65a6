/*
 * Creates a new GlideImageLoader on each call and then injects its context field from the
 * requesting scope. The scope is used as given, and hasScopeAnnotation returns false, so the
 * loader is not tied to the root scope. Each injection site gets a separate loader.
 */
package com.dralelia.images;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class GlideImageLoader$$Factory implements Factory<GlideImageLoader> {

  private MemberInjector<GlideImageLoader> memberInjector = new GlideImageLoader$$MemberInjector();

  @Override
  public GlideImageLoader createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GlideImageLoader glideImageLoader = new GlideImageLoader();
    memberInjector.inject(glideImageLoader, targetScope);
    return glideImageLoader;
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
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
