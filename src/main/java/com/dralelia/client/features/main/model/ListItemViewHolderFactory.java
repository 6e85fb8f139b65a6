/*
 * Maps a view type to the layout to inflate and the holder wrapping it.
 */
package com.dralelia.client.features.main.model;

import android.view.View;

import androidx.annotation.LayoutRes;

public interface ListItemViewHolderFactory<Item extends ListItem> {
    ListItemViewHolder<Item> newHolder(View itemView, int viewType);

    @LayoutRes
    int getLayoutId(int viewType);
}
