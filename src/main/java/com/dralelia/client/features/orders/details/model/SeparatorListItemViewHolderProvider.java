/*
 * Shared stateless factory that wraps each supplied view in a new SeparatorListItemViewHolder for
 * the order detail list.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class SeparatorListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final SeparatorListItemViewHolderProvider INSTANCE = new SeparatorListItemViewHolderProvider();

    /**
     * Private so that INSTANCE remains the only provider object.
     */
    private SeparatorListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new SeparatorListItemViewHolder(view);
    }
}
