/*
 * Row model for an address line: it stores the text, a drawable icon and a row type, and bind
 * passes itself to an AddressListItemView that reads them back.
 */
package com.dralelia.client.features.orders.details.model;

import androidx.annotation.DrawableRes;

import com.dralelia.api.model.Order;

class AddressListItem extends OrderDetailListItem<AddressListItemView> {

    private String address;
    private int type;

    @DrawableRes private int iconId;

    public AddressListItem(Order order, String address, int type, @DrawableRes int iconId) {
        super(order);
        this.address = address;
        this.type = type;
        this.iconId = iconId;
    }

    public String getAddress() {
        return address;
    }

    @DrawableRes
    public int getIcon() {
        return iconId;
    }

    @Override
    public void bind(AddressListItemView view) {
        view.bind(this);
    }

    /**
     * Returns whatever int the constructor received; nothing here checks that it is one of the
     * ItemType constants.
     */
    @Override
    public int getType() {
        return type;
    }

}
