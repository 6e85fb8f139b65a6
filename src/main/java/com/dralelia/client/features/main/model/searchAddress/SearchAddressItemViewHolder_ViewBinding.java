/*
 * Connects the SearchAddressItemViewHolder fields to views in its row and later releases them: the
 * constructor looks up the three views by id, and unbind nulls them out once.
 */
package com.dralelia.client.features.main.model.searchAddress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SearchAddressItemViewHolder_ViewBinding implements Unbinder {
  private SearchAddressItemViewHolder target;

  @UiThread
  public SearchAddressItemViewHolder_ViewBinding(SearchAddressItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
    target.addressDescription = Utils.findRequiredViewAsType(source, R.id.address_description, "field 'addressDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddressItemViewHolder target = this.target;
    // A second unbind call fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressIcon = null;
    target.addressTitle = null;
    target.addressDescription = null;
  }
}
