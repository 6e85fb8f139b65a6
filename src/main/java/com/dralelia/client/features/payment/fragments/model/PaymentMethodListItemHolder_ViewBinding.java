/*
 * Connects PaymentMethodListItemHolder to its layout. The constructor looks up the card_number
 * TextView, and unbind nulls it. A missing or wrongly typed view makes the lookup throw.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class PaymentMethodListItemHolder_ViewBinding implements Unbinder {
  private PaymentMethodListItemHolder target;

  @UiThread
  public PaymentMethodListItemHolder_ViewBinding(PaymentMethodListItemHolder target,
      View source) {
    this.target = target;

    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodListItemHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNumber = null;
  }
}
