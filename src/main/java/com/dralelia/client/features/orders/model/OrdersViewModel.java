/*
 * Source of paged upcoming and past order rows, a load-more row, and a loading flag for the orders
 * list.
 */
package com.dralelia.client.features.orders.model;

import java.util.List;

import rx.Observable;

public interface OrdersViewModel {
    Observable<List<OrderListItem>> getUpcomingOrders(int page, int itemsOnPage, boolean showDate);
    Observable<List<OrderListItem>> getPastOrders(int page, int itemsOnPage);

    OrderListItem getLoadMoreItem();

    Observable<Boolean> isLoadingObservable();
}
