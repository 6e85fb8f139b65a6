/*
 * Fills SetupLocationFragment's injected fields from a Toothpick scope: the fields declared in
 * BaseFragment come first, through that class's own injector, and then dateFormat, looked up as
 * the DateFormat bound under the name date_time_format_short.
 */
package com.dralelia.client.features.main.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Members injector for com.dralelia.client.features.main.fragments.SetupLocationFragment.
 * @see com.dralelia.client.features.main.fragments.SetupLocationFragment
 */
public final class SetupLocationFragment$$MemberInjector implements MemberInjector<SetupLocationFragment> {

  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override
  public void inject(SetupLocationFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.dateFormat = (DateFormat) scope.getInstance(DateFormat.class, "date_time_format_short");
  }

}
