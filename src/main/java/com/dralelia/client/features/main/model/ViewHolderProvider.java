/*
 * Builds a ListItemViewHolder from an inflated item view, narrowing Func1's result to the holder
 * type.
 */
package com.dralelia.client.features.main.model;

import android.view.View;

import rx.functions.Func1;

public interface ViewHolderProvider<ItemType extends ListItem, ViewHolderType extends ListItemViewHolder<ItemType>>
        extends Func1<View, ViewHolderType> {
    @Override
    ViewHolderType call(View itemView);
}
