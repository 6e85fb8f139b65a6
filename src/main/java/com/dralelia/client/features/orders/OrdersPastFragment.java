/*
 * Past-orders tab: its pages come from the view model's getPastOrders, and clicking an item asks
 * the host to show that order's details as a past order.
 */
package com.dralelia.client.features.orders;

import com.dralelia.client.features.orders.model.OrderListItem;

import java.util.List;

import rx.Observable;

public class OrdersPastFragment extends OrdersListFragment {

    @Override
    Observable<List<OrderListItem>> getItems(int offset, int limit) {
        return ordersViewModel.getPastOrders(offset, limit);
    }

    @Override
    public void onClick(int position, OrderListItem item, int actionId) {
        // Every click opens details as a past order, whatever the action.
        showOrderDetails(item.getOrderId(), true);
    }

    @Override
    protected boolean isPast() {
        return true;
    }
}
