/*
 * Singleton factory that creates a PaymentViewHolder for each view it receives, exposed through
 * the same ViewHolderProvider interface as the other order detail providers.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class PaymentViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final PaymentViewHolderProvider INSTANCE = new PaymentViewHolderProvider();

    /**
     * Only INSTANCE is ever built; the class keeps no fields.
     */
    private PaymentViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new PaymentViewHolder(view);
    }
}
