/*
 * Connects a LanguageItemViewHolder to its row layout by finding the required TextView by id and
 * assigning it to the holder. unbind releases that reference again.
 */
package com.dralelia.client.features.locale.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class LanguageItemViewHolder_ViewBinding implements Unbinder {
  private LanguageItemViewHolder target;

  @UiThread
  public LanguageItemViewHolder_ViewBinding(LanguageItemViewHolder target, View source) {
    this.target = target;

    target.language = Utils.findRequiredViewAsType(source, R.id.select_language_name, "field 'language'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageItemViewHolder target = this.target;
    // A second unbind fails here because the first one cleared target, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.language = null;
  }
}
