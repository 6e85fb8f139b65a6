/*
 * View side of the empty placeholder; NoPaymentMethodsListItem.bind calls this typed bind with
 * itself.
 */
package com.dralelia.client.features.payment.fragments.model;

interface NoPaymentMethodsListItemView extends PaymentMethodItemView {

    void bind(NoPaymentMethodsListItem item);
}
