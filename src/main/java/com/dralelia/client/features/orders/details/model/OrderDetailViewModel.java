/*
 * Contract for streaming the detail rows of one order by its id.
 */
package com.dralelia.client.features.orders.details.model;

import java.util.List;

import rx.Observable;

public interface OrderDetailViewModel {
    Observable<List<OrderDetailListItem>> getItems(long orderId);
}
