/*
 * Builds the settings screen rows. When an API is available, it combines the stored user, profile
 * and address streams into account rows and then appends a logout row; otherwise it emits only the
 * logout row. Boolean resource flags decide whether the panic contact and linked account sections
 * appear.
 */
package com.dralelia.client.features.settings.model;

import android.content.Context;

import com.dralelia.api.model.Profile;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.client.R;
import com.dralelia.client.service.TaxiClientApi;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;

class SettingsViewModelImpl implements SettingsViewModel {

    @Inject
    Provider<TaxiClientApi> serviceHelper;

    @Inject Context context;

    /**
     * Each call asks the provider again, so getSettingsItems resolves it up to four times.
     */
    private TaxiClientApi getApi() {
        return serviceHelper.get();
    }

    @Override
    public Observable<List<SettingsListItem>> getSettingsItems() {
        if (getApi() == null) {
            return getGeneralItems();
        }
        // combineLatest waits until all three sources have emitted. zipWith then pairs it with a
        // one-item source, so the result emits at most once: the first combined user list with the
        // logout row added.
        return Observable.combineLatest(
                            getApi()
									.getStoredUser(),
                            getApi()
									.getProfile(),
                            getApi()
									.getUserAddresses(),
                            (user, profile, addresses) -> getUserItems(user, profile, addresses))
                         .zipWith(getGeneralItems(), (userItems, generalItems) -> {
                             // getUserItems returns a new list each time, so appending in place
                             // touches no shared state.
                             userItems.addAll(generalItems);
                             return userItems;
                         });
    }

    private List<SettingsListItem> getUserItems(User user, Profile profile, List<UserAddress> addresses) {
        List<SettingsListItem> items = new ArrayList<>();
        items.add(new HeaderListItem(R.string.settings_header_account_info));
        items.add(new AccountInfoListItem(user, profile));
        items.add(new ChangePasswordItem());

        // A null or empty address list skips the places header too.
        if (addresses != null && addresses.size() > 0) {
            items.add(new HeaderListItem(R.string.settings_header_my_places));
            for (UserAddress address : addresses) {
                items.add(new AddressListItem(address));
            }
        }

        if (context.getResources().getBoolean(R.bool.config_panic_phone_enabled)) {
            items.add(new HeaderListItem(R.string.settings_header_panic_contact));
            items.add(new PanicPhoneListItem(user, profile));
        }

        if (context.getResources().getBoolean(R.bool.config_linked_account_enabled)) {
            items.add(new HeaderListItem(R.string.settings_header_linked_account));

            if (profile != null) {
                // A positive parent id marks the account as linked. A parent id of null or 0 falls
                // through to the link offer, which carries the account code, and a missing parent
                // object leaves the name empty.
                if (profile.getParentId() != null && profile.getParentId() > 0) {
                    String parentName = "";
                    if (profile.getParent() != null) {
                        parentName = profile.getParent().getFullName();
                    }
                    items.add(new AccountLinkedListItem(parentName));
                } else {
                    items.add(new LinkAccountListItem(profile.getAccountCode(), R.string.link_account_make_linked, SettingsListItem.TYPE_LINK_ACCOUNT));
                }
            }
        }

        return items;
    }

    /**
     * The cast lets toList produce a List<SettingsListItem> rather than a list of LogoutListItem.
     */
    private Observable<List<SettingsListItem>> getGeneralItems() {
        return Observable.just(new LogoutListItem(R.string.settings_logout))
                         .cast(SettingsListItem.class)
                         .toList();
    }
}
