/*
 * Configures dependency injection for the order detail screen. It binds the view model interface
 * to its implementation, which Toothpick builds through that class's factory. It also registers
 * one list item factory instance that maps each row type constant to a layout resource and a view
 * holder constructor. The adapter relies on this table: every type a row returns from getType
 * needs an entry here, or that row has no layout or holder to render it.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class OrderDetailModule extends Module {
    public OrderDetailModule() {
        bind(OrderDetailViewModel.class).to(OrderDetailViewModelImpl.class);

        // The anonymous subclass fills its table in an instance initializer block, so every entry
        // exists before the instance is handed to the binding.
        bind(ListItemViewHolderFactory.class)
                .toInstance(new ListItemViewHolderFactoryImpl<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>>() {
            {
                // Pickup and destination rows share the address layout so they render alike.
                bind(OrderDetailListItem.TYPE_SEPARATOR, R.layout.view_order_detail_separator, SeparatorListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_PICKUP, R.layout.view_order_detail_address, AddressListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_DESTINATION, R.layout.view_order_detail_address, AddressListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_MAP, R.layout.view_order_detail_map, MapListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_DRIVER, R.layout.view_order_detail_driver, DriverListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_RATING_COST, R.layout.view_order_detail_rating_cost, RatingCostListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_RECEIPT_HELP, R.layout.view_order_detail_receipt_help, ReceiptHelpListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_HEADER, R.layout.view_order_detail_header, HeaderListItemViewHolder::new);
                bind(OrderDetailListItem.TYPE_LABEL_DETAIL, R.layout.view_order_detail_label_detail, LabelDetailListItemViewHolder::new);
                // Payment rows use PaymentViewHolder, which implements the payment view interface
                // that PaymentListItem binds to.
                bind(OrderDetailListItem.TYPE_PAYMENT_METHOD, R.layout.view_order_detail_payment_method, PaymentViewHolder::new);
                bind(OrderDetailListItem.TYPE_RECEIPT_IDENTIFIER, R.layout.view_order_detail_receipt_identifier, ReceiptOrderIdentifierItemViewHolder::new);
            }
        });
    }
}
