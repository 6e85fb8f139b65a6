/*
 * View side of the receipt and help row.
 */
package com.dralelia.client.features.orders.details.model;

interface ReceiptHelpListItemView extends OrderDetailListItemView{
    void bind(ReceiptHelpListItem item);

}
