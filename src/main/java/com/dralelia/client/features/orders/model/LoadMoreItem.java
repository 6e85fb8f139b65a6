/*
 * List row of type TYPE_LOAD_MORE with no order behind it. Its id is 0, its order and map points
 * are null and it reports no action. bind passes the item to a LoadMoreItemView.
 */
package com.dralelia.client.features.orders.model;

import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Order;

class LoadMoreItem implements OrderListItem<LoadMoreItemView> {
    @Override
    public long getOrderId() {
        return 0;
    }

    @Override
    public Order getOrder() {
        return null;
    }

    @Override
    public int getType() {
        return TYPE_LOAD_MORE;
    }

    @Override
    public void bind(LoadMoreItemView loadMoreItemView) {
        loadMoreItemView.bind(this);
    }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }

    @Override
    public LatLng pickup() {
        return null;
    }

    @Override
    public LatLng destination() {
        return null;
    }
}
