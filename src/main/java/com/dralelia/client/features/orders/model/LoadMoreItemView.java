/*
 * Typed binding callback that LoadMoreItem.bind reaches by passing itself.
 */
package com.dralelia.client.features.orders.model;

public interface LoadMoreItemView extends OrderListItemView {
    void bind(LoadMoreItem loadMoreItem);
}
