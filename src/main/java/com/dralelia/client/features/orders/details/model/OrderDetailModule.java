package com.dralelia.client.features.orders.details.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

/**
 * Maps each list item type id to its layout and view holder; every getType() value returned by an
 * item in this screen needs a binding here.
 */
public class OrderDetailModule extends Module {
    public OrderDetailModule() {
        bind(OrderDetailViewModel.class).to(OrderDetailViewModelImpl.class);

        bind(ListItemViewHolderFactory.class)
                .toInstance(new ListItemViewHolderFactoryImpl<OrderDetailListItem, ListItemViewHolder<OrderDetailListItem>>() {
            {
                // Id 15 is the separator; ids 1 and 2 share the address layout so pickup and
                // destination rows render alike.
                bind(15, R.layout.view_order_detail_separator, SeparatorListItemViewHolder::new);
                bind(1, R.layout.view_order_detail_address, AddressListItemViewHolder::new);
                bind(2, R.layout.view_order_detail_address, AddressListItemViewHolder::new);
                bind(3, R.layout.view_order_detail_map, MapListItemViewHolder::new);
                bind(4, R.layout.view_order_detail_driver, DriverListItemViewHolder::new);
                bind(5, R.layout.view_order_detail_rating_cost, RatingCostListItemViewHolder::new);
                bind(6, R.layout.view_order_detail_receipt_help, ReceiptHelpListItemViewHolder::new);
                bind(7, R.layout.view_order_detail_header, HeaderListItemViewHolder::new);
                bind(8, R.layout.view_order_detail_label_detail, LabelDetailListItemViewHolder::new);
                bind(14, R.layout.view_order_detail_payment_method, PaymentViewHolder::new);
                bind(16, R.layout.view_order_detail_receipt_identifier, ReceiptOrderIdentifierItemViewHolder::new);
            }
        });
    }
}
