/*
 * Wraps one Places autocomplete prediction as a list row of type TYPE_ADDRESS, keeping its primary
 * and secondary text and its place id. SearchAddressItemView receives the item through bind to
 * show the title and description.
 */
package com.dralelia.client.features.main.model.searchAddress;

import com.google.android.gms.location.places.AutocompletePrediction;

class SearchAddressItem implements AddressItem<SearchAddressItemView> {

    CharSequence addressTitle;

    CharSequence addressDescription;

    private CharSequence[] addressLines;
    private String placeId;

    SearchAddressItem(AutocompletePrediction prediction) {
        placeId = prediction.getPlaceId();
        // Passing null as the style asks the prediction for plain text with no match highlighting.
        addressLines = new CharSequence[]{
                prediction.getPrimaryText(null),
                prediction.getSecondaryText(null)
        };

        if (addressLines.length > 0) {
            addressTitle = prediction.getPrimaryText(null);
            addressDescription = prediction.getSecondaryText(null);
        }
    }
    CharSequence getAddressTitle() {
        return addressTitle;
    }

    CharSequence getAddressDescription() {
        return addressDescription;
    }

    @Override
    public int getType() {
        return TYPE_ADDRESS;
    }

    @Override
    public CharSequence[] getAddressLines() {
        return addressLines;
    }

    @Override
    public Double getLatitude() {
        // A prediction carries no coordinates here, so both coordinate getters return null and
        // callers must not unbox them.
        return null;
    }

    @Override
    public Double getLongitude() {
        return null;
    }

    @Override
    public void bind(SearchAddressItemView viewHolder) {
        viewHolder.bind(this);
    }

    @Override
    public String getPlaceId() {
        return placeId;
    }

    @Override
    public int getActionType() {
        return ACTION_USE;
    }
}
