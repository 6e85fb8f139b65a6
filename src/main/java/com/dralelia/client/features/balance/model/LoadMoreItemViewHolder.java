/*
 * Holder for the load-more row, which the module's factory builds from view_load_more. It keeps no
 * view fields of its own.
 */
package com.dralelia.client.features.balance.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;

class LoadMoreItemViewHolder extends ListItemViewHolder<BalanceItem> implements LoadMoreItemView {

    LoadMoreItemViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LoadMoreItem item) {

    }
}
