/*
 * Typed binding callback, reached when EmptyListItem.bind passes itself to the view.
 */
package com.dralelia.client.features.orders.model;

interface EmptyListItemView extends OrderListItemView {
    void bind(EmptyListItem emptyListItem);
}
