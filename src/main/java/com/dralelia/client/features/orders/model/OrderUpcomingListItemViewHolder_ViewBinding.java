/*
 * Butter Knife binding for the upcoming-order holder. After the parent binding runs, the
 * constructor looks up each view by id into the holder's fields. It wires the chat, call and
 * cancel views to the holder's click methods and keeps references to those views. unbind undoes
 * this: it clears the fields and listeners, then calls the parent unbind. Required lookups throw
 * if an id is missing from the layout.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class OrderUpcomingListItemViewHolder_ViewBinding extends OrderMapListItemViewHolder_ViewBinding {
  private OrderUpcomingListItemViewHolder target;

  /**
   * These fields are kept only so unbind can detach the listeners it attached.
   */
  private View chatClickView;
  private View callClickView;
  private View cancelClickView;

  @UiThread
  public OrderUpcomingListItemViewHolder_ViewBinding(final OrderUpcomingListItemViewHolder target,
      View source) {
    // The parent binding fills the inherited map fields before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    target.pickup = Utils.findRequiredViewAsType(source, R.id.order_upcoming_pickup, "field 'pickup'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.order_upcoming_destination, "field 'destination'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.order_upcoming_date, "field 'dateView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.order_upcoming_time, "field 'timeView'", TextView.class);
    target.estimateView = Utils.findRequiredViewAsType(source, R.id.order_upcoming_estimate, "field 'estimateView'", TextView.class);
    // Chat is fetched as a plain View and then cast, so one lookup both fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.upcoming_order_chat, "field 'chat' and method 'onClickChat'");
    target.chat = Utils.castView(view, R.id.upcoming_order_chat, "field 'chat'", TextView.class);
    chatClickView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.upcoming_order_call, "field 'call' and method 'onClickCall'");
    target.call = Utils.castView(view, R.id.upcoming_order_call, "field 'call'", TextView.class);
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
    target.searchRiders = Utils.findRequiredViewAsType(source, R.id.order_upcoming_search_riders, "field 'searchRiders'", TextView.class);
    target.searchRidersProgressBar = Utils.findRequiredViewAsType(source, R.id.order_upcoming_search_progress_bar, "field 'searchRidersProgressBar'", ProgressBar.class);
    target.viewMatches = Utils.findRequiredViewAsType(source, R.id.order_upcoming_view_matches, "field 'viewMatches'", Button.class);
    // Cancel is looked up only for its click listener; no holder field stores it.
    view = Utils.findRequiredView(source, R.id.order_upcoming_cancel, "method 'onClickCancel'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    OrderUpcomingListItemViewHolder target = this.target;
    // A second unbind throws, because target has already been set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickup = null;
    target.destination = null;
    target.dateView = null;
    target.timeView = null;
    target.estimateView = null;
    target.chat = null;
    target.call = null;
    target.searchRiders = null;
    target.searchRidersProgressBar = null;
    target.viewMatches = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the holder.
    chatClickView.setOnClickListener(null);
    chatClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    // The parent is unbound last, after this class has cleared its own bindings.
    super.unbind();
  }
}
