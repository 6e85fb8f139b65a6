/*
 * Base binding callback for order rows; each row's own view interface adds an overload that takes
 * its concrete item type.
 */
package com.dralelia.client.features.orders.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface OrderListItemView extends ListItemView {
    void bind(OrderListItem orderListItem);
}
