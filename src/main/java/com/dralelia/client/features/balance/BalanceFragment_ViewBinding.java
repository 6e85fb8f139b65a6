/*
 * Looks up the balance TextView in the inflated view when constructed and stores it in the
 * fragment's field. unbind later nulls that field, so the fragment no longer holds that view.
 */
package com.dralelia.client.features.balance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the balance text; unbind may run only once.
 */
public class BalanceFragment_ViewBinding implements Unbinder {
  private BalanceFragment target;

  @UiThread
  public BalanceFragment_ViewBinding(BalanceFragment target, View source) {
    this.target = target;

    // Throws, naming field 'balance', when source has no R.id.balance_value or that view is not a
    // TextView.
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance_value, "field 'balance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance = null;
  }
}
