/*
 * View contract for driver rows, adding a bind overload typed to DriverListItem.
 */
package com.dralelia.client.features.orders.details.model;

interface DriverListItemView extends OrderDetailListItemView {
    void bind(DriverListItem driver);
}
