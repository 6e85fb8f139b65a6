package com.dralelia.client.features.orders.details.model;

/**
 * Hands a divider item to whatever renders it.
 */
interface SeparatorListItemView extends OrderDetailListItemView {

    void bind(SeparatorListItem item);
}
