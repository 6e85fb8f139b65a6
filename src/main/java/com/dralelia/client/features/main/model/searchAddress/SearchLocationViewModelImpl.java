/*
 * Turns TaxiClientApi responses into AddressItem lists: saved user addresses become
 * UserAddressItem rows and autocomplete predictions become SearchAddressItem rows, each emitted as
 * one list.
 */
package com.dralelia.client.features.main.model.searchAddress;

import android.location.Address;

import androidx.annotation.Nullable;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.dralelia.client.service.TaxiClientApi;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

class SearchLocationViewModelImpl implements SearchLocationViewModel {

    @Inject
    Provider<TaxiClientApi> api;

    private TaxiClientApi getApi() {
        return api.get();
    }

    @Override
    public Observable<List<AddressItem>> searchUserAddressItems() {
        if (getApi() == null) {
            return Observable.empty();
        }

        // Flattens the address list, wraps each entry and gathers the results again; two saved
        // addresses give one list of two items once the source completes.
        return getApi().getUserAddresses()
                .flatMapIterable(it -> it)
                .map(UserAddressItem::new)
                .cast(AddressItem.class)
                .toList();
    }

    @Override
    public Observable<List<AddressItem>> searchAddressItems(@Nullable String query, Address location) {
        // StringUtils.isBlank treats null, empty and whitespace-only queries alike, so a query of
        // three spaces completes with no list at all.
        if (getApi() == null || StringUtils.isBlank(query)) {
            return Observable.empty();
        }

        return getApi().searchAddress("search_address", query, location)
                .map(it -> {
                    List<AddressItem> list = new ArrayList<>();

                    for (AutocompletePrediction item : it) {
                        list.add(new SearchAddressItem(item));
                    }

                    return list;
                });
    }
}
