/*
 * Single shared factory whose call method builds a ReceiptHelpListItemViewHolder around the given
 * view, following the ViewHolderProvider contract for order detail rows.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class ReceiptHelpListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final ReceiptHelpListItemViewHolderProvider INSTANCE = new ReceiptHelpListItemViewHolderProvider();

    private ReceiptHelpListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        // Each call yields a separate holder; the provider itself carries no state.
        return new ReceiptHelpListItemViewHolder(view);
    }
}
