/*
 * View contract for header rows, adding a bind overload typed to HeaderListItem.
 */
package com.dralelia.client.features.orders.details.model;

interface HeaderListItemView extends OrderDetailListItemView {
    void bind(HeaderListItem header);
}
