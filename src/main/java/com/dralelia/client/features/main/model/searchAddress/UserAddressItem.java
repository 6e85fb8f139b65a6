/*
 * Adapts a saved UserAddress into a list row typed as work or home, keeping its address text as a
 * single line plus its coordinates. UserAddressItemView reads the name, lines and type through
 * bind.
 */
package com.dralelia.client.features.main.model.searchAddress;

import com.dralelia.api.model.UserAddress;

import org.apache.commons.lang3.StringUtils;

class UserAddressItem implements AddressItem<UserAddressItemView> {

    private UserAddress address;

    private String[] addressLines;

    private Double latitude;

    private Double longitude;

    private int type;

    UserAddressItem(UserAddress address) {
        this.address = address;

        // A blank address leaves addressLines null; isEmpty then reports true, so the row can show
        // an add prompt.
        if (StringUtils.isNotBlank(address.getAddress())) {
            addressLines = new String[]{address.getAddress()};
        }
        latitude = address.getLat();
        longitude = address.getLng();

        // Every saved address except the work address shows as home.
        type = TYPE_HOME_ADDRESS;
        if (address.getId() == UserAddress.USER_ADDRESS_WORK_ID) {
            type = TYPE_WORK_ADDRESS;
        }
    }

    @Override
    public CharSequence[] getAddressLines() {
        return addressLines;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Read from the wrapped address on every call rather than copied at construction.
     */
    String getAddressName() {
        return address.getName();
    }

    boolean isEmpty() {
        return addressLines == null || addressLines.length == 0;
    }

    @Override
    public void bind(UserAddressItemView viewHolder) {
        viewHolder.bind(this);
    }

    @Override
    public String getPlaceId() {
        // Saved addresses carry coordinates instead of a place id.
        return null;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getActionType() {
        return ACTION_USE;
    }
}
