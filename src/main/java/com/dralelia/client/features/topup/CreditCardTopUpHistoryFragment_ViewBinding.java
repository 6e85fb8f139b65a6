/*
 * Fills the top-up history fragment's refresh layout, list and top-up button from the inflated
 * view, routes the button's clicks to onClickTopUp and resolves the theme colour from the view's
 * context. unbind nulls the three view fields and detaches the listener, leaving the colour, a
 * plain int, as it was.
 */
package com.dralelia.client.features.topup;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the list, the top-up button and the theme colour; unbind clears the view fields.
 */
public class CreditCardTopUpHistoryFragment_ViewBinding implements Unbinder {
  private CreditCardTopUpHistoryFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View topUpView;

  @UiThread
  public CreditCardTopUpHistoryFragment_ViewBinding(final CreditCardTopUpHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Throws, naming the field and the method, when the layout lacks the button; castView throws
    // if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.top_up_submit, "field 'topUp' and method 'onClickTopUp'");
    target.topUp = Utils.castView(view, R.id.top_up_submit, "field 'topUp'", Button.class);
    topUpView = view;
    // The debouncing listener ignores a click right after another, so a double tap runs
    // onClickTopUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopUp();
      }
    });
    // The colour is read once at bind time from the view's context; later theme changes do not
    // update it.
    target.mainColor = ContextCompat.getColor(source.getContext(), R.color.theme_main_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardTopUpHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.topUp = null;

    topUpView.setOnClickListener(null);
    topUpView = null;
  }
}
