/*
 * View side of a payment method row; PaymentMethodListItem.bind calls this typed bind with itself.
 */
package com.dralelia.client.features.payment.fragments.model;

interface PaymentMethodListItemView extends PaymentMethodItemView {

    void bind(PaymentMethodListItem item);
}
