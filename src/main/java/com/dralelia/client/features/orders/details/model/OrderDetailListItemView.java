/*
 * Base view contract whose bind accepts any OrderDetailListItem; each row view interface adds a
 * typed overload.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface OrderDetailListItemView extends ListItemView {
    void bind(OrderDetailListItem item);
}
