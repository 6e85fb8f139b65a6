/*
 * Sets the view model's context from the scope; without it, the help item callables would throw on
 * their first resource read.
 */
package com.dralelia.client.features.help.model;

import android.content.Context;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class HelpViewModelImpl$$MemberInjector implements MemberInjector<HelpViewModelImpl> {
  @Override
  public void inject(HelpViewModelImpl target, Scope scope) {
    target.context = scope.getInstance(Context.class);
  }
}
