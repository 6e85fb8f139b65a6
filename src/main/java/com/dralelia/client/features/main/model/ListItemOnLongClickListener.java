/*
 * Row long-press callback receiving the position, the bound item and its holder.
 */
package com.dralelia.client.features.main.model;

public interface ListItemOnLongClickListener<T extends ListItem> {
    void onLongClick(int position, T item, ListItemViewHolder<T> itemHolder);
}
