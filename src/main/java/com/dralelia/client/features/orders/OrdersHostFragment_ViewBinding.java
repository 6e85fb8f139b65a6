/*
 * Looks up the tab layout and view pager under source and stores them in OrdersHostFragment's
 * fields. unbind nulls both fields and throws IllegalStateException on any call after the first.
 */
package com.dralelia.client.features.orders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dralelia.client.R;

/**
 * Binds the pager and its tabs. unbind clears them.
 */
public class OrdersHostFragment_ViewBinding implements Unbinder {
  private OrdersHostFragment target;

  @UiThread
  public OrdersHostFragment_ViewBinding(OrdersHostFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersHostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any second call fails at the check above instead of
    // touching the fragment again.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
