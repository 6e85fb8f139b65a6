/*
 * Injects a ScheduleRideFragment from a Toothpick scope. The base fragment's members are injected
 * first, then the two DateFormat fields are taken from the scope under the names date_format_short
 * and time_format_short.
 */
package com.dralelia.client.features.scheduleRide;

import com.dralelia.client.BaseFragment$$MemberInjector;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ScheduleRideFragment$$MemberInjector implements MemberInjector<ScheduleRideFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(ScheduleRideFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.dateFormat = scope.getInstance(DateFormat.class, "date_format_short");
    target.timeFormat = scope.getInstance(DateFormat.class, "time_format_short");
  }
}
