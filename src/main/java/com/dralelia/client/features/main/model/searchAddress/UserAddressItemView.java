package com.dralelia.client.features.main.model.searchAddress;

interface UserAddressItemView extends AddressItemView {

    void bind(UserAddressItem address);

}
