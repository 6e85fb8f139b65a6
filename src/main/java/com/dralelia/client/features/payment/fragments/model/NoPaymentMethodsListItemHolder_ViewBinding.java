/*
 * Connects NoPaymentMethodsListItemHolder to its layout. The constructor looks up the title and
 * description TextViews by id, and unbind nulls them again. findRequiredViewAsType throws when a
 * view is missing or has another type, and the quoted field name appears in its message.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class NoPaymentMethodsListItemHolder_ViewBinding implements Unbinder {
  private NoPaymentMethodsListItemHolder target;

  @UiThread
  public NoPaymentMethodsListItemHolder_ViewBinding(NoPaymentMethodsListItemHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.payment_methods_empty_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.payment_methods_empty_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoPaymentMethodsListItemHolder target = this.target;
    // unbind may run only once. A second call throws, because the first call already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
  }
}
