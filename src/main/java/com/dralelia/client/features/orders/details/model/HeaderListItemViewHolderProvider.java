/*
 * Stateless provider whose call method builds a new HeaderListItemViewHolder around the supplied
 * view, offered as one shared INSTANCE through the ViewHolderProvider interface.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class HeaderListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final HeaderListItemViewHolderProvider INSTANCE = new HeaderListItemViewHolderProvider();

    private HeaderListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        // A new holder is made on every call; nothing is cached between views.
        return new HeaderListItemViewHolder(view);
    }
}
