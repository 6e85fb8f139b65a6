/*
 * Connects `SusiActivity` to its layout by setting its `toolbar` and `toolbarTitle` fields from
 * required views and reading the `require_payment_method` resource flag. The one-argument
 * constructor uses the window's decor view as the search root. `unbind` clears both view fields
 * but leaves the boolean as it is.
 */
package com.dralelia.client.features.susi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SusiActivity_ViewBinding implements Unbinder {
  private SusiActivity target;

  @UiThread
  public SusiActivity_ViewBinding(SusiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SusiActivity_ViewBinding(SusiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);

    Context context = source.getContext();
    target.requirePaymentMethod = context.getResources().getBoolean(R.bool.require_payment_method);
  }

  @Override
  @CallSuper
  public void unbind() {
    SusiActivity target = this.target;
    // A second `unbind` finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
