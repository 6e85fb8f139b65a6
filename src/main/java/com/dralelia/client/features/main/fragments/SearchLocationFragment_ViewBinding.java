/*
 * Connects a SearchLocationFragment to the views under a given root. The constructor looks up each
 * id in source and writes the result into the fragment's fields, then routes the pin chooser's
 * click to onChoosePinClick. The binding keeps both the fragment and the clicked view so that
 * unbind can later null those fields and drop the listener. Unbind must follow construction and
 * can run at most once.
 */
package com.dralelia.client.features.main.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds SearchLocationFragment's views and its "choose on map" click, and clears them in unbind.
 */
public class SearchLocationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private SearchLocationFragment target;

  private View choosePinClick;

  @UiThread
  public SearchLocationFragment_ViewBinding(final SearchLocationFragment target, View source) {
    this.target = target;

    View view;
    target.searchLocationRow = Utils.findRequiredViewAsType(source, R.id.search_location_view, "field 'searchLocationRow'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.search_location_choose_pin, "field 'choosePinView' and method 'onChoosePinClick'");
    target.choosePinView = Utils.castView(view, R.id.search_location_choose_pin, "field 'choosePinView'", TextView.class);
    // Kept apart from target.choosePinView so unbind can still detach the listener after that
    // field has been nulled.
    choosePinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoosePinClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_location_results, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLocationRow = null;
    target.choosePinView = null;
    target.recyclerView = null;

    choosePinClick.setOnClickListener(null);
    choosePinClick = null;
  }
}
