/*
 * Fills GlideImageLoader's context field with the Context bound in the given scope.
 */
package com.dralelia.images;

import android.content.Context;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class GlideImageLoader$$MemberInjector implements MemberInjector<GlideImageLoader> {


   @Override public void inject(GlideImageLoader target, Scope scope) { 
    target.context = scope.getInstance(Context.class);
  }
  
}
