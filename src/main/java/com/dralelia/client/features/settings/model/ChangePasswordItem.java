package com.dralelia.client.features.settings.model;

/**
 * Stateless row with type 8; all its behaviour is the change password click.
 */
class ChangePasswordItem implements SettingsListItem<ChangePasswordItemView> {

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public void bind(ChangePasswordItemView phoneListItemView) {
        phoneListItemView.bind(this);
    }

    @Override
    public int getType() {
        return 8;
    }
}
