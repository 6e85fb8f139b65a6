/*
 * Contract by which the logout row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface LogoutListItemView extends SettingsListItemView {
    void bind(LogoutListItem logoutListItem);
}
