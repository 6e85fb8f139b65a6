/*
 * View side of the payment row, given the whole item to render.
 */
package com.dralelia.client.features.orders.details.model;

interface PaymentListItemView extends OrderDetailListItemView{
    void bind(PaymentListItem item);
}
