/*
 * Callback through which an upcoming-order item pushes itself into its row.
 */
package com.dralelia.client.features.orders.model;

interface OrderUpcomingListItemView extends OrderListItemView {
    void bind(OrderUpcomingListItem upcomingListItem);
}
