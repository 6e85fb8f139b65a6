package com.dralelia.client.features.settings.model;

import androidx.annotation.StringRes;

/**
 * Logout row with type 7; the title comes from a string resource.
 */
class LogoutListItem implements SettingsListItem<LogoutListItemView> {

    @StringRes
    private final int titleResId;

    public LogoutListItem(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }

    @StringRes
    public int getTitle() {
        return titleResId;
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public void bind(LogoutListItemView logoutListItemView) {
        logoutListItemView.bind(this);
    }

    @Override
    public int getType() {
        return 7;
    }
}
