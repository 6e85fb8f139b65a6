/*
 * Holder factory backed by two sparse maps keyed by view type. Subclasses register a layout and a
 * holder provider per type via bind, and lookups read those maps.
 */
package com.dralelia.client.features.main.model;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.LayoutRes;

public class ListItemViewHolderFactoryImpl<Item extends ListItem, ViewHolder extends ListItemViewHolder<Item>>
        implements ListItemViewHolderFactory<Item> {
    private SparseArray<ViewHolderProvider<Item, ViewHolder>> typeToHolder = new SparseArray<>();
    private SparseIntArray typeToLayout = new SparseIntArray();

    protected void bind(int type, @LayoutRes int layoutId, ViewHolderProvider<Item, ViewHolder> provider) {
        // Registering a type again replaces its earlier layout and provider.
        this.typeToHolder.put(type, provider);
        this.typeToLayout.put(type, layoutId);
    }

    @Override
    public ViewHolder newHolder(View itemView, int viewType) {
        return this.typeToHolder.get(viewType).call(itemView);
    }

    @LayoutRes
    @Override
    public int getLayoutId(int viewType) {
        // For an unregistered type, SparseIntArray returns 0.
        return this.typeToLayout.get(viewType);
    }
}
