package com.dralelia.client.features.settings.model;

import com.dralelia.api.model.Profile;
import com.dralelia.api.model.User;

/**
 * Settings row showing the profile's name, email, phone and photo; getType returns
 * TYPE_ACCOUNT_INFO for the adapter to pick this row's view.
 */
class AccountInfoListItem implements SettingsListItem<AccountInfoListItemView> {
    private User user;
    private Profile profile;

    public AccountInfoListItem(User user, Profile profile) {
        this.user = user;
        this.profile = profile;
    }

    public String getName() {
        // A null name or surname is printed as "null" by string concatenation, and the space is
        // always inserted.
        return profile.getName() + " " + profile.getSurname();
    }

    public String getEmail() {
        return profile.getEmail();
    }

    public String getPhoneNumber() {
        return profile.getPhone();
    }

    public String getPhotoUrl() {
        return profile.getPhotoUrl();
    }

    @Override
    public int getActionType() {
        return ACTION_ENABLED;
    }

    @Override
    public void bind(AccountInfoListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_ACCOUNT_INFO;
    }
}
