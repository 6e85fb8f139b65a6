/*
 * Contract by which a section header row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface HeaderListItemView extends SettingsListItemView {
    void bind(HeaderListItem headerListItem);
}
