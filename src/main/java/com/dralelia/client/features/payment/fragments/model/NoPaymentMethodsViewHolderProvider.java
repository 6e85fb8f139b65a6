/*
 * Supplies the view holder for the empty state of the payment-method list. Its single shared
 * INSTANCE answers each call by wrapping the given item view in a new
 * NoPaymentMethodsListItemHolder.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class NoPaymentMethodsViewHolderProvider implements ViewHolderProvider<PaymentMethodItem, ListItemViewHolder<PaymentMethodItem>> {
    public static final NoPaymentMethodsViewHolderProvider INSTANCE = new NoPaymentMethodsViewHolderProvider();

    /**
     * The private constructor makes INSTANCE the only object of this class, so callers share one
     * stateless provider.
     */
    private NoPaymentMethodsViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View param) {
        return new NoPaymentMethodsListItemHolder(param);
    }
}
