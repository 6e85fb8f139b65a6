/*
 * Shared factory that turns an inflated row view into a new LabelDetailListItemViewHolder,
 * matching the ViewHolderProvider contract that every order detail provider here follows.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class LabelDetailListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final LabelDetailListItemViewHolderProvider INSTANCE = new LabelDetailListItemViewHolderProvider();

    /**
     * Blocks outside construction, so callers go through INSTANCE.
     */
    private LabelDetailListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new LabelDetailListItemViewHolder(view);
    }
}
