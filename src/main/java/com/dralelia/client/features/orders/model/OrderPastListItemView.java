package com.dralelia.client.features.orders.model;

interface OrderPastListItemView extends OrderListItemView {
    void bind(OrderPastListItem orderPastListItem);
}
