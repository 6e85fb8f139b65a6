/*
 * Row tap callback: adapter position, bound item, and the item's action type.
 */
package com.dralelia.client.features.main.model;

public interface ListItemOnClickListener<T extends ListItem> {
    void onClick(int position, T item, int actionId);
}
