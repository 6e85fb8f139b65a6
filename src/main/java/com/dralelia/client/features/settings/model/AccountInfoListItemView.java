/*
 * Contract by which an account info row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface AccountInfoListItemView extends SettingsListItemView {
    void bind(AccountInfoListItem accountInfoListItem);
}
