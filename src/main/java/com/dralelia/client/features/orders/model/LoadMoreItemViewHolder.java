/*
 * Row holder for the load-more row.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;

class LoadMoreItemViewHolder extends ListItemViewHolder<OrderListItem> implements LoadMoreItemView {
    LoadMoreItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LoadMoreItem loadMoreItem) {

    }
}
