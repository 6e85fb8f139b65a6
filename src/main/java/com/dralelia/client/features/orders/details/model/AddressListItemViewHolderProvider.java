/*
 * Stateless singleton factory that wraps a given row view in a new AddressListItemViewHolder and
 * returns it through the shared ViewHolderProvider interface used by order detail rows.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ViewHolderProvider;

public final class AddressListItemViewHolderProvider implements ViewHolderProvider<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>> {

    public static final AddressListItemViewHolderProvider INSTANCE = new AddressListItemViewHolderProvider();

    /**
     * Private so that INSTANCE stays the only object; it holds no state.
     */
    private AddressListItemViewHolderProvider() {
    }

    @Override
    public final ListItemViewHolder call(View view) {
        return new AddressListItemViewHolder(view);
    }
}
