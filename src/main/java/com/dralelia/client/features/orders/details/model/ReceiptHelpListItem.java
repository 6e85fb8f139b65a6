/*
 * Row model for the receipt and help actions; it carries only the order and hands itself to the
 * view.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.api.model.Order;

class ReceiptHelpListItem extends OrderDetailListItem<ReceiptHelpListItemView> {
    ReceiptHelpListItem(Order order) {
        super(order);
    }


    @Override
    public void bind(ReceiptHelpListItemView itemView) {
        itemView.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_RECEIPT_HELP;
    }
}
