/*
 * Holds one stateless INSTANCE whose call method wraps the given view in a new
 * MapListItemViewHolder for the order detail list.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class MapListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final MapListItemViewHolderProvider INSTANCE = new MapListItemViewHolderProvider();

    private MapListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        // Returns a fresh holder each time, bound to exactly the view passed in.
        return new MapListItemViewHolder(view);
    }
}
