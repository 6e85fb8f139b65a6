/*
 * View contract for address rows, adding a bind overload typed to AddressListItem.
 */
package com.dralelia.client.features.orders.details.model;

interface AddressListItemView extends OrderDetailListItemView {
    void bind(AddressListItem address);
}
