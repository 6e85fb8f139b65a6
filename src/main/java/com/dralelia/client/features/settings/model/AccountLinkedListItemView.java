/*
 * Contract by which a linked account row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface AccountLinkedListItemView extends SettingsListItemView {
    void bind(AccountLinkedListItem accountLinkedListItem);
}
