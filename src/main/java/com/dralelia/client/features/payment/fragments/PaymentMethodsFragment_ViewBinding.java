/*
 * Binds the RecyclerView found at its id under source into PaymentMethodsFragment's recyclerView
 * field. It fails with an IllegalStateException naming that field if the view is missing or of
 * another type; unbind reverses the binding once.
 */
package com.dralelia.client.features.payment.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the payment method list. unbind clears it.
 */
public class PaymentMethodsFragment_ViewBinding implements Unbinder {
  private PaymentMethodsFragment target;

  @UiThread
  public PaymentMethodsFragment_ViewBinding(PaymentMethodsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first because the field is nulled on the next lines, before the list field
    // is cleared.
    PaymentMethodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
