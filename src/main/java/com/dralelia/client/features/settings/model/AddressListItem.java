package com.dralelia.client.features.settings.model;

import com.dralelia.api.model.UserAddress;

import org.apache.commons.lang3.StringUtils;

/**
 * Settings row for a saved address; id 2 gives type 3, drawn with the work icon, and every other
 * id gives type 2.
 */
class AddressListItem implements SettingsListItem<AddressListItemView> {
    private int type;
    private Double latitude;
    private String[] addressLines;
    private Double longitude;
    private UserAddress address;

    public AddressListItem(UserAddress address) {
        this.address = address;

        // addressLines stays null for a blank address, which the holder takes as "no address yet".
        if (StringUtils.isNotBlank(address.getAddress())) {
            addressLines = new String[]{address.getAddress()};
        }

        latitude = address.getLat();
        longitude = address.getLng();
        type = 2;
        Long id = address.getId();

        // Unboxing throws NullPointerException when the address has no id.
        if (id == 2L) {
            type = 3;
        }
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public void bind(AddressListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return type;
    }

    public String[] getAddressLines() {
        return addressLines;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddressName() {
        return address.getName();
    }
}
