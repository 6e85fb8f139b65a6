/*
 * Binds the text view of PaymentViewHolder from the row's view and clears it again on unbind.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class PaymentViewHolder_ViewBinding implements Unbinder {
  private PaymentViewHolder target;

  @UiThread
  public PaymentViewHolder_ViewBinding(PaymentViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id or that view is not a TextView.
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.order_detail_payment_method, "field 'paymentMethod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentViewHolder target = this.target;
    // A second unbind throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentMethod = null;
  }
}
