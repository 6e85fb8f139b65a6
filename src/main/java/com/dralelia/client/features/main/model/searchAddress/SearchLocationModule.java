/*
 * Toothpick module for the address search screen: it maps the view model interface to its
 * implementation and supplies one holder factory that picks a layout and a holder for each item
 * type.
 */
package com.dralelia.client.features.main.model.searchAddress;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItem;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class SearchLocationModule extends Module {

    public SearchLocationModule() {
        bind(SearchLocationViewModel.class).to(SearchLocationViewModelImpl.class);

        bind(ListItemViewHolderFactory.class).toInstance(new ListItemViewHolderFactoryImpl<ListItem, ListItemViewHolder<ListItem>>() {
            {
                // Work and home items, as produced by UserAddressItem, share one layout and
                // holder; SearchAddressItem reports TYPE_ADDRESS and so lands on the search
                // layout.
                bind(AddressItem.TYPE_WORK_ADDRESS, R.layout.view_user_address, view -> new UserAddressItemViewHolder(view));
                bind(AddressItem.TYPE_HOME_ADDRESS, R.layout.view_user_address, view -> new UserAddressItemViewHolder(view));
                bind(AddressItem.TYPE_ADDRESS, R.layout.view_user_search_address, view -> new SearchAddressItemViewHolder(view));
            }
        });
    }
}
