/*
 * Supplies address lists as Rx observables: the user's saved addresses, and predictions for a text
 * query near a location.
 */
package com.dralelia.client.features.main.model.searchAddress;

import android.location.Address;

import androidx.annotation.Nullable;

import java.util.List;

import rx.Observable;

public interface SearchLocationViewModel {

    Observable<List<AddressItem>> searchUserAddressItems();

    Observable<List<AddressItem>> searchAddressItems(@Nullable String query, Address location);

}
