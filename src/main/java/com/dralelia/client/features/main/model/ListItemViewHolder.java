/*
 * Base row holder: the item is set on bind, and the root view forwards taps and long presses to
 * listeners injected after construction. ButterKnife binds subclasses' annotated views in the
 * constructor.
 */
package com.dralelia.client.features.main.model;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import javax.inject.Inject;

public abstract class ListItemViewHolder<T extends ListItem> extends RecyclerView.ViewHolder implements ListItemView {
    @Inject
    @Nullable
    protected ListItemOnClickListener<T> clickListener;
    @Inject
    @Nullable
    protected ListItemOnLongClickListener<T> longClickListener;
    protected T item;

    public ListItemViewHolder(final View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The lambdas read the listener fields at event time, because injection fills them only
        // after this constructor returns.
        itemView.setOnLongClickListener(v -> {
            if (ListItemViewHolder.this.longClickListener != null) {
                ListItemViewHolder.this.longClickListener.onLongClick(
                        ListItemViewHolder.this.getAdapterPosition(), ListItemViewHolder.this.item, ListItemViewHolder.this);

                return true;
            }

            // With no long-click listener, the press is left unconsumed for the view's default
            // handling.
            return false;
        });

        itemView.setOnClickListener(v -> {
            if (ListItemViewHolder.this.clickListener != null) {
                ListItemViewHolder.this.clickListener.onClick(
                        ListItemViewHolder.this.getAdapterPosition(),
                        ListItemViewHolder.this.item,
                        ListItemViewHolder.this.item.getActionType());
            }
        });
    }

    public final void bind(T item) {
        this.item = item;
        // The item fills this holder itself, so the item's own type decides which view it expects.
        item.bind(this);
    }
}
