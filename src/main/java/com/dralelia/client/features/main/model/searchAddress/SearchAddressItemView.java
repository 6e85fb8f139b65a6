/*
 * View contract that a search-result row implements to receive its SearchAddressItem.
 */
package com.dralelia.client.features.main.model.searchAddress;

interface SearchAddressItemView extends AddressItemView {

    void bind(SearchAddressItem address);
}
