/*
 * Binds the linked account holder's name view and wires clicks on the action view to
 * onClickAction, then undoes both on unbind. The binding keeps the action view itself, so unbind
 * can still remove the listener after the holder is released. unbind may run only once.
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

public class AccountLinkedListItemViewHolder_ViewBinding implements Unbinder {
  private AccountLinkedListItemViewHolder target;

  private View actionView;

  @UiThread
  public AccountLinkedListItemViewHolder_ViewBinding(AccountLinkedListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.parentNameView = Utils.findRequiredViewAsType(source, R.id.account_linked_value, "field 'parentNameView'", TextView.class);
    // The action view is needed only for its click, so it is found but not cast or stored in the
    // holder.
    view = Utils.findRequiredView(source, R.id.account_linked_action, "method 'onClickAction'");
    actionView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks and passes each accepted one to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLinkedListItemViewHolder target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentNameView = null;

    // Removing the listener drops the anonymous class's reference to the holder it captured at
    // construction.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
