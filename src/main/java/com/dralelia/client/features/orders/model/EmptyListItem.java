/*
 * Placeholder row for the orders list that holds only a title and a description string resource.
 * It has no order behind it, so its order id is 0, and its order and both map points are null. It
 * reports no action. Binding hands the item back to an EmptyListItemView, so the view receives it
 * through its typed overload.
 */
package com.dralelia.client.features.orders.model;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Order;

class EmptyListItem implements OrderListItem<EmptyListItemView> {
    @StringRes
    private final int titleResId;
    @StringRes
    private final int descriptionResId;

    public EmptyListItem(@StringRes int titleResId, @StringRes int descriptionResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    @StringRes
    public int getTitleResId() {
        return titleResId;
    }

    @StringRes
    public int getDescriptionResId() {
        return descriptionResId;
    }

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
        return TYPE_EMPTY;
    }

    @Override
    public void bind(EmptyListItemView view) {
        view.bind(this);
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
