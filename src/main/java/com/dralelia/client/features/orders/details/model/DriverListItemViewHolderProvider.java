/*
 * Singleton factory for driver rows: each call wraps the passed view in a fresh
 * DriverListItemViewHolder, behind the common ViewHolderProvider interface for order detail list
 * items.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class DriverListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final DriverListItemViewHolderProvider INSTANCE = new DriverListItemViewHolderProvider();

    /**
     * Private constructor keeps INSTANCE as the single shared, stateless object.
     */
    private DriverListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new DriverListItemViewHolder(view);
    }
}
