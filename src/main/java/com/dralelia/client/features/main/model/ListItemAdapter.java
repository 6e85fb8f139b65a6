/*
 * RecyclerView adapter for ListItem rows. Each item's type picks a layout and holder through the
 * injected factory, new holders are injected from the adapter's scope, and each item fills its own
 * holder when bound. The list supports whole replacement, appended pages, one trailing load-more
 * row and removal of the first match.
 */
package com.dralelia.client.features.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class ListItemAdapter<T extends ListItem> extends RecyclerView.Adapter<ListItemViewHolder<T>> {
    @Inject
    protected Context context;
    @Inject
    protected ListItemViewHolderFactory<T> holderFactory;
    @Inject
    protected ImageLoader imageLoader;
    @Inject
    protected Scope scope;
    private List<T> items;
    @Nullable
    private T loadMoreItem;

    /**
     * Keeps the given list itself rather than a copy, so later appends and removals change the
     * caller's list too.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // Example: with 10 rows held and 5 added, the notified inserted range starts at 10 with
        // count 5.
        int oldSize = this.items.size();

        this.items.addAll(items);

        this.notifyItemRangeInserted(oldSize, items.size());
    }

    public void addLoadMoreItem(T loadMoreItem) {
        // Any earlier load-more row is removed first, so only the newest one is tracked, and it
        // sits last.
        removeLoadMoreItem();

        this.items.add(loadMoreItem);
        this.loadMoreItem = loadMoreItem;

        this.notifyItemInserted(this.items.size() - 1);
    }

    public void removeLoadMoreItem() {
        if (this.loadMoreItem == null) {
            return;
        }

        // Matched by equals from the end. If the row is already gone, the tracked item stays set
        // and nothing is notified.
        int index = this.items.lastIndexOf(this.loadMoreItem);
        if (index == -1) {
            return;
        }

        this.loadMoreItem = null;
        this.items.remove(index);
        notifyItemRemoved(index);
    }

    public boolean removeItem(ListItemFilter<T> predicate) {
        // Removes only the first item the predicate accepts and reports whether one was found.
        for (int i = 0; i < this.items.size(); ++i) {
            if (predicate.call(this.items.get(i))) {
                this.items.remove(i);
                notifyItemRemoved(i);
                return true;
            }
        }

        return false;
    }

    @Nullable
    public T getItem(int position) {
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }

        return this.items.get(position);
    }

    @Override
    @NonNull
    public ListItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        @LayoutRes int layoutId = this.holderFactory.getLayoutId(viewType);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(layoutId, parent, false);
        ListItemViewHolder<T> holder = this.holderFactory.newHolder(view, viewType);

        // Injecting here fills the holder's click listeners from the scope after its constructor
        // has run.
        Toothpick.inject(holder, this.scope);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ListItemViewHolder<T> holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // This code becomes the viewType passed to onCreateViewHolder and on to the holder
        // factory.
        return this.items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }
}
