/*
 * Connects a settings header row's holder to its title view, and drops that reference on unbind.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Looks up the section title once at construction and clears it on unbind.
 */
public class HeaderListItemViewHolder_ViewBinding implements Unbinder {
  private HeaderListItemViewHolder target;

  @UiThread
  public HeaderListItemViewHolder_ViewBinding(HeaderListItemViewHolder target, View source) {
    this.target = target;

    // Throws when the row layout lacks a TextView with the id settings_header_title.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_header_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before titleView is cleared is what makes a repeated unbind throw instead of
    // touching a released holder.
    this.target = null;

    target.titleView = null;
  }
}
