package com.dralelia.client.features.settings.model;

import androidx.annotation.StringRes;

/**
 * Section header row with type TYPE_HEADER; its title is a string resource id, not text.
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
        // Headers return ACTION_NONE, unlike the other rows, which return ACTION_ENABLED.
        return ACTION_NONE;
    }

    @Override
    public void bind(HeaderListItemView headerListItemView) {
        headerListItemView.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
