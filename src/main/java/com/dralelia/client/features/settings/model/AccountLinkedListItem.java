package com.dralelia.client.features.settings.model;

/**
 * Settings row naming the parent account this account is linked to; its action unlinks.
 */
class AccountLinkedListItem implements SettingsListItem<AccountLinkedListItemView> {

    private String parentName;

    AccountLinkedListItem(String parentName) {
        this.parentName = parentName;
    }

    String getParentName() {
        return parentName;
    }

    @Override
    public int getActionType() {
        // Always enabled, so SettingsFragment.onClick acts on this row and unlinks the parent
        // account.
        return ACTION_ENABLED;
    }

    @Override
    public void bind(AccountLinkedListItemView view) {
        // The view reads the parent name from this item.
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_ACCOUNT_LINKED;
    }
}
