/*
 * Row model that reads the order's identifier once and passes itself to a
 * ReceiptOrderIdentifierItemView for display; getType links it to
 * ReceiptOrderIdentifierItemViewHolder.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.api.model.Order;

import org.apache.commons.lang3.StringUtils;

class ReceiptOrderIdentifierItem extends OrderDetailListItem<ReceiptOrderIdentifierItemView> {

    private String identifier;

    ReceiptOrderIdentifierItem(Order order) {
        super(order);
        // stripToEmpty trims whitespace and maps null to an empty string, so the view never
        // receives null.
        identifier = StringUtils.stripToEmpty(order.getIdentifier());
    }

    String getIdentifier() {
        return identifier;
    }

    @Override
    public void bind(ReceiptOrderIdentifierItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return ReceiptOrderIdentifierItemViewHolder.TYPE;
    }
}
