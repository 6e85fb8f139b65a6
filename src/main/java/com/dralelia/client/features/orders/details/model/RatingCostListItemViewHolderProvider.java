/*
 * Stateless provider that wraps each supplied row view in a new RatingCostListItemViewHolder and
 * returns it as a ListItemViewHolder for order detail items.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class RatingCostListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final RatingCostListItemViewHolderProvider INSTANCE = new RatingCostListItemViewHolderProvider();

    /**
     * Private so no second instance exists besides INSTANCE.
     */
    private RatingCostListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new RatingCostListItemViewHolder(view);
    }
}
