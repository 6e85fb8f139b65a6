package com.dralelia.client.features.settings.model;

import androidx.annotation.StringRes;

/**
 * Section header row with type 0; its title is a string resource id, not text.
 */
class HeaderListItem implements SettingsListItem<HeaderListItemView> {

    @StringRes
    final int headerResId;

    public HeaderListItem(@StringRes int headerResId) {
        this.headerResId = headerResId;
    }


    @StringRes
    public int getHeaderResId() {
        return headerResId;
    }

    @Override
    public int getActionType() {
        // Headers return action type 1, unlike the other rows, which return 0.
        return 1;
    }

    @Override
    public void bind(HeaderListItemView profileListItemView) {
        profileListItemView.bind(this);
    }

    @Override
    public int getType() {
        return 0;
    }
}
