/*
 * Settings row holding an account code, a string resource for its action label, and a row type
 * chosen by the caller rather than fixed. getActionType returns ACTION_ENABLED, and bind hands the
 * row to its view.
 */
package com.dralelia.client.features.settings.model;

import androidx.annotation.StringRes;

class LinkAccountListItem implements SettingsListItem<LinkAccountListItemView> {

    private String accountCode;
    private @StringRes
    int actionLabel;
    private int type;

    /**
     * The caller supplies the type, and getType returns it unchanged.
     */
    LinkAccountListItem(String accountCode, @StringRes int actionLabel, int type) {
        this.accountCode = accountCode;
        this.actionLabel = actionLabel;
        this.type = type;
    }

    @Override
    public int getActionType() {
        return ACTION_ENABLED;
    }

    @Override
    public void bind(LinkAccountListItemView linkAccountListItemView) {
        linkAccountListItemView.bind(this);
    }

    String getAccountCode() {
        return accountCode;
    }

    @Override
    public int getType() {
        return type;
    }

    @StringRes
    int getActionLabel() {
        return actionLabel;
    }
}
