/*
 * Row model for a section header that carries only a string resource id; bind passes it to a
 * HeaderListItemView, and its type is always TYPE_HEADER.
 */
package com.dralelia.client.features.orders.details.model;

import androidx.annotation.StringRes;

import com.dralelia.api.model.Order;

class HeaderListItem extends OrderDetailListItem<HeaderListItemView> {

    @StringRes private int headerResId;

    public HeaderListItem(Order order, @StringRes int headerResId) {
        super(order);

        this.headerResId = headerResId;
    }

    @StringRes
    public int getHeaderResId() {
        return headerResId;
    }

    @Override
    public void bind(HeaderListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }

}
