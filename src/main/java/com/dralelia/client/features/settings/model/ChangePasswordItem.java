package com.dralelia.client.features.settings.model;

/**
 * Stateless row with type TYPE_CHANGE_PASSWORD; all its behaviour is the change password click.
 */
class ChangePasswordItem implements SettingsListItem<ChangePasswordItemView> {

    @Override
    public int getActionType() {
        return ACTION_ENABLED;
    }

    @Override
    public void bind(ChangePasswordItemView changePasswordItemView) {
        changePasswordItemView.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_CHANGE_PASSWORD;
    }
}
