/*
 * Turns a UserAddress into a settings row. It copies the coordinates, wraps a non-blank address
 * string as a one-element line array, and picks the row type from the address id. The holder reads
 * these values through the getters when it binds.
 */
package com.dralelia.client.features.settings.model;

import com.dralelia.api.model.UserAddress;

import org.apache.commons.lang3.StringUtils;

/**
 * Settings row for a saved address; the work address id gives TYPE_WORK_ADDRESS, drawn with the
 * work icon, and every other id gives TYPE_HOME_ADDRESS.
 */
class AddressListItem implements SettingsListItem<AddressListItemView> {
    private int type;
    private Double latitude;
    private String[] addressLines;
    private Double longitude;
    private UserAddress address;

    public AddressListItem(UserAddress address) {
        this.address = address;

        // A blank or null address leaves addressLines null, which the holder shows as an address
        // not yet set.
        if (StringUtils.isNotBlank(address.getAddress())) {
            addressLines = new String[]{address.getAddress()};
        }

        // The coordinates are copied once as boxed Double values and passed on unchanged by the
        // getters.
        latitude = address.getLat();
        longitude = address.getLng();
        type = TYPE_HOME_ADDRESS;
        Long id = address.getId();

        if (id == UserAddress.USER_ADDRESS_WORK_ID) {
            type = TYPE_WORK_ADDRESS;
        }
    }

    @Override
    public int getActionType() {
        return ACTION_ENABLED;
    }

    @Override
    public void bind(AddressListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Returns the array itself: null when the address was blank, otherwise exactly one line.
     */
    public String[] getAddressLines() {
        return addressLines;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * The name is read live from the wrapped address, while the other values were copied in the
     * constructor.
     */
    public String getAddressName() {
        return address.getName();
    }
}
