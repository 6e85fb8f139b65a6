package com.dralelia.client.features.orders.details.model;

/**
 * Lets the identifier row push its data into whatever renders it.
 */
interface ReceiptOrderIdentifierItemView extends OrderDetailListItemView {

    void bind(ReceiptOrderIdentifierItem item);
}
