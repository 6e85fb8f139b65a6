/*
 * Logout row that stores a title resource id given by the caller and passes itself to its view in
 * bind.
 */
package com.dralelia.client.features.settings.model;

import androidx.annotation.StringRes;

/**
 * Logout row with type TYPE_LOGOUT; the title comes from a string resource.
 */
class LogoutListItem implements SettingsListItem<LogoutListItemView> {

    @StringRes
    private final int titleResId;

    public LogoutListItem(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }

    @StringRes
    public int getTitle() {
        // Returns the resource id, not text; the holder resolves it.
        return titleResId;
    }

    @Override
    public int getActionType() {
        return ACTION_ENABLED;
    }

    @Override
    public void bind(LogoutListItemView logoutListItemView) {
        logoutListItemView.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_LOGOUT;
    }
}
