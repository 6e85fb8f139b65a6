package com.dralelia.client.features.main.model.searchAddress;

import androidx.annotation.IntDef;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contract for rows in the address list; getType selects the view holder and getActionType tells
 * the click handler what to do with the row.
 */
public interface AddressItem<V extends AddressItemView> extends ListItem<V> {

    /**
     * Define address type const
     */
    @IntDef({TYPE_ADDRESS, TYPE_WORK_ADDRESS, TYPE_HOME_ADDRESS, TYPE_SEARCH_PLACE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {
    }

    // Common address item
    int TYPE_ADDRESS = 0;

    // User work address
    int TYPE_WORK_ADDRESS = 1;

    // User home address
    int TYPE_HOME_ADDRESS = 2;

    /**
     * Has no view holder bound in SearchLocationModule, so an item of this type has no row layout
     * there.
     */
    int TYPE_SEARCH_PLACE = 3;

    /**
     * Define available action
     * should be applied to current address
     */
    @IntDef({ACTION_NONE, ACTION_EDIT, ACTION_SEARCH, ACTION_USE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {
    }

    /**
     * Action values are not independent flags: ACTION_USE (3) equals ACTION_EDIT | ACTION_SEARCH
     * (1 | 2), so test them with == rather than bit masks.
     */
    int ACTION_NONE = 0x0;

    int ACTION_EDIT = 0x1;

    int ACTION_SEARCH = 0x1 << 1;

    int ACTION_USE = 0x3;


    /**
     * Return type of current address entity
     * to allow us use different item view holder
     *
     * @return current item type
     * @see ItemType
     */
    @Override
    @ItemType
    int getType();

    /**
     * Return details of current address
     * as an array of {@link CharSequence}
     *
     * @return array of address strings
     */
    CharSequence[] getAddressLines();

    /*
     * Return type of available action
     * @see ActionType
     */
    @Override
    @ActionType
    int getActionType();

    /**
     * Return Latitude of geopoint of current address
     *
     * @return current address lat
     */
    Double getLatitude();

    /**
     * Return Longitude of geopoint of current address
     *
     * @return current address lng
     */
    Double getLongitude();


    /**
     * May be null; UserAddressItem always returns null here and relies on its coordinates instead.
     */
    String getPlaceId();
}
