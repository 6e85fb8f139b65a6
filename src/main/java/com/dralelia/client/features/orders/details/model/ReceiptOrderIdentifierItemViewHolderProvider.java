package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

/**
 * Stateless factory, so the single shared instance serves every order identifier row.
 */
public final class ReceiptOrderIdentifierItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final ReceiptOrderIdentifierItemViewHolderProvider INSTANCE = new ReceiptOrderIdentifierItemViewHolderProvider();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private ReceiptOrderIdentifierItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new ReceiptOrderIdentifierItemViewHolder(view);
    }
}
