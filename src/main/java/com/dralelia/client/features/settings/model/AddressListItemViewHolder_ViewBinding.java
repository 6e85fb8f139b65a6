/*
 * Binds the address holder's icon, name, description and action views from the row layout and
 * routes taps on the action view to onAddressClick. unbind reverses this and may be called only
 * once. The action view is both a holder field and a click source, so it is looked up once, cast
 * for the field and also kept here for unbind.
 */
package com.dralelia.client.features.settings.model;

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

public class AddressListItemViewHolder_ViewBinding implements Unbinder {
  private AddressListItemViewHolder target;

  private View actionView;

  @UiThread
  public AddressListItemViewHolder_ViewBinding(AddressListItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.iconView = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'iconView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'nameView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.address_value, "field 'descriptionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_action, "field 'actionView' and method 'onAddressClick'");
    // The cast fails if the view with this id is not an ImageButton, and the error names the
    // field.
    target.actionView = Utils.castView(view, R.id.address_action, "field 'actionView'", ImageButton.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListItemViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
    target.descriptionView = null;
    target.actionView = null;

    // The holder's actionView field is already null at this point, so the listener is removed
    // through this binding's own reference.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
