/*
 * Fills three fields of the host fragment from its inflated view when constructed. unbind nulls
 * them again and drops this binding's reference to the fragment.
 */
package com.dralelia.client.features.balance;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dralelia.client.R;

/**
 * Binds the pager, its tabs and the gift certificate button. unbind clears them.
 */
public class BalanceHostFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a repeat unbind detects that null and
   * throws.
   */
  private BalanceHostFragment target;

  @UiThread
  public BalanceHostFragment_ViewBinding(BalanceHostFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type, so the
    // layout must contain all three views.
    target.redeemGiftCertificate = Utils.findRequiredViewAsType(source, R.id.redeem_gift_certificate, "field 'redeemGiftCertificate'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceHostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redeemGiftCertificate = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
