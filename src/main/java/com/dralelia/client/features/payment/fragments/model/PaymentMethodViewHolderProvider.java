/*
 * Supplies the view holder for ordinary payment-method rows. Its single shared INSTANCE answers
 * each call by wrapping the given item view in a new PaymentMethodListItemHolder.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class PaymentMethodViewHolderProvider implements ViewHolderProvider<PaymentMethodItem, ListItemViewHolder<PaymentMethodItem>> {
    public static final PaymentMethodViewHolderProvider INSTANCE = new PaymentMethodViewHolderProvider();

    /**
     * The private constructor makes INSTANCE the only object of this class, so callers share one
     * stateless provider.
     */
    private PaymentMethodViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View param) {
        return new PaymentMethodListItemHolder(param);
    }
}
