/*
 * Toothpick module for the orders screen. It binds OrdersViewModel to its implementation and
 * supplies a row-holder factory that maps each OrderListItem type to a layout and a holder
 * constructor. hasFareEstimate chooses which layout the upcoming-order type inflates.
 */
package com.dralelia.client.features.orders.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class OrdersModule extends Module {
    public OrdersModule(boolean hasFareEstimate) {
        bind(OrdersViewModel.class).to(OrdersViewModelImpl.class);
        bind(ListItemViewHolderFactory.class).toInstance(new ListItemViewHolderFactoryImpl<OrderListItem, ListItemViewHolder<OrderListItem>>() {{
            bind(OrderListItem.TYPE_EMPTY, R.layout.view_orders_empty, EmptyListItemViewHolder::new);
            // Both branches use the same holder, so each layout must contain every id that its
            // Butter Knife binding requires.
            if(hasFareEstimate){
                bind(OrderListItem.TYPE_ORDER_UPCOMING, R.layout.view_order_upcoming, OrderUpcomingListItemViewHolder::new);
            } else {
                bind(OrderListItem.TYPE_ORDER_UPCOMING, R.layout.view_flag_upcoming_layout, OrderUpcomingListItemViewHolder::new);
            }
            bind(OrderListItem.TYPE_ORDER_PAST, R.layout.view_order_past, OrderPastListItemViewHolder::new);
            // The load-more row has its own holder.
            bind(OrderListItem.TYPE_LOAD_MORE, R.layout.view_load_more, LoadMoreItemViewHolder::new);
        }});
    }
}
