/*
 * Picks one panic phone number for the settings row from the user and the profile, then gives it
 * to the view through bind and getPhoneNumber.
 */
package com.dralelia.client.features.settings.model;

import com.dralelia.api.model.Profile;
import com.dralelia.api.model.User;

import org.apache.commons.lang3.StringUtils;

/**
 * Panic phone row with type TYPE_PANIC_PHONE; the user's number takes priority over the profile's.
 */
class PanicPhoneListItem implements SettingsListItem<PanicPhoneListItemView> {

    String phoneNumber;

    PanicPhoneListItem(User user, Profile profile) {

        // Blank counts as absent: a user number of only spaces with a profile number set picks the
        // profile's number, and if both are blank or null, phoneNumber stays null.
        if (StringUtils.isNotBlank(user.getPanicPhoneNumber())) {
            phoneNumber = user.getPanicPhoneNumber();
        } else if (StringUtils.isNotBlank(profile.getPanicPhoneNumber())) {
            phoneNumber = profile.getPanicPhoneNumber();
        }
    }

    /**
     * May return null when neither source had a non-blank number.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int getActionType() {
        return ACTION_ENABLED;
    }

    @Override
    public void bind(PanicPhoneListItemView phoneListItemView) {
        phoneListItemView.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_PANIC_PHONE;
    }
}
