/*
 * Connects BalanceHistoryFragment's view fields to an inflated layout and clears them again. The
 * constructor finds the swipe-refresh layout and the recycler view by id and throws if either is
 * missing or has the wrong type. unbind nulls those two fields and can run only once, since the
 * cleared target makes a second call throw.
 */
package com.dralelia.client.features.balance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class BalanceHistoryFragment_ViewBinding implements Unbinder {
  private BalanceHistoryFragment target;

  @UiThread
  public BalanceHistoryFragment_ViewBinding(BalanceHistoryFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The color is resolved once, against the source view's context, and unbind does not reset it.
    target.mainColor = ContextCompat.getColor(source.getContext(), R.color.theme_main_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
