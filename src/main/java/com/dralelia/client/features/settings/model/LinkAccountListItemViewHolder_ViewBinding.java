/*
 * Binds the link account holder's code and action views and routes taps on the action view to
 * onActionClick. unbind clears the fields, removes the listener and may run only once. The action
 * view is cast into the holder field and also kept here for unbind.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class LinkAccountListItemViewHolder_ViewBinding implements Unbinder {
  private LinkAccountListItemViewHolder target;

  private View actionView;

  @UiThread
  public LinkAccountListItemViewHolder_ViewBinding(LinkAccountListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.linkView = Utils.findRequiredViewAsType(source, R.id.link_account_value, "field 'linkView'", TextView.class);
    // One lookup serves both the actionView field and the click handler, as the description string
    // names both.
    view = Utils.findRequiredView(source, R.id.link_account_action, "field 'actionView' and method 'onActionClick'");
    target.actionView = Utils.castView(view, R.id.link_account_action, "field 'actionView'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkAccountListItemViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkView = null;
    target.actionView = null;

    // Removes the listener, which still holds the holder captured at construction.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
