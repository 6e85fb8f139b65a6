/*
 * View contract for map rows, adding a bind overload typed to MapListItem.
 */
package com.dralelia.client.features.orders.details.model;

interface MapListItemView extends OrderDetailListItemView {

    void bind(MapListItem map);

}
