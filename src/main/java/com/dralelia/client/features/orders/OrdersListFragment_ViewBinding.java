/*
 * Fills the list fragment's swipe-refresh layout and recycler view from the given root view. It
 * also resolves the theme color through ContextCompat using that view's context. unbind clears the
 * two view fields once; a second call throws because the target is already gone, and the color
 * field is left as it is.
 */
package com.dralelia.client.features.orders;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class OrdersListFragment_ViewBinding implements Unbinder {
  private OrdersListFragment target;

  @UiThread
  public OrdersListFragment_ViewBinding(final OrdersListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The color is resolved against the inflated view's context.
    Context context = source.getContext();
    target.mainColor = ContextCompat.getColor(context, R.color.theme_main_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersListFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
