/*
 * Holder for the load-more row; bind ignores the item because the row shows no item data.
 */
package com.dralelia.client.features.topup.model;

import android.view.View;

import com.dralelia.client.features.main.model.ListItemViewHolder;

class LoadMoreItemViewHolder extends ListItemViewHolder<TopUpItem>  implements LoadMoreItemView {

    LoadMoreItemViewHolder(View root) {
        super(root);
    }

    @Override
    public void bind(LoadMoreItem item) {
    }
}
