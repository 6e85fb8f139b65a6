/*
 * Connects the UserAddressItemViewHolder fields to its row views, wires the action button's click
 * to onActionClick, and undoes both in unbind, which may run only once.
 */
package com.dralelia.client.features.main.model.searchAddress;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class UserAddressItemViewHolder_ViewBinding implements Unbinder {
  private UserAddressItemViewHolder target;

  private View view2131296369;

  @UiThread
  public UserAddressItemViewHolder_ViewBinding(final UserAddressItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    // The action view is looked up untyped first, so the same instance can be cast into the field
    // and also kept for detaching its listener.
    view = Utils.findRequiredView(source, R.id.address_action, "field 'addressAction' and method 'onActionClick'");
    target.addressAction = Utils.castView(view, R.id.address_action, "field 'addressAction'", ImageButton.class);
    view2131296369 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive together, so a fast double tap
    // triggers onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
    target.addressValue = Utils.findRequiredViewAsType(source, R.id.address_value, "field 'addressValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressIcon = null;
    target.addressAction = null;
    target.addressName = null;
    target.addressValue = null;

    // Clearing the listener stops the button from holding a reference to the released holder.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
