/*
 * Contract by which a link account row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface LinkAccountListItemView extends SettingsListItemView {
    void bind(LinkAccountListItem linkAccountListItem);
}
