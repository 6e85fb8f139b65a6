/*
 * Looks up the two standard list-item text views in a suggestion row and stores them on an
 * AddressViewHolder, then clears them again on unbind. The constructor must run before the
 * holder's bind method uses the fields, and unbind may run only once.
 */
package com.dralelia.client.features.main.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchLocationView$AddressViewHolder_ViewBinding implements Unbinder {
  private SearchLocationView.AddressViewHolder target;

  @UiThread
  public SearchLocationView$AddressViewHolder_ViewBinding(SearchLocationView.AddressViewHolder target,
      View source) {
    this.target = target;

    target.addressName = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'addressName'", TextView.class);
    target.addressDescription = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'addressDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationView.AddressViewHolder target = this.target;
    // Clearing the target first makes a second unbind fail here rather than touch a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressName = null;
    target.addressDescription = null;
  }
}
