/*
 * Contract by which the change password row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface ChangePasswordItemView extends SettingsListItemView {
    void bind(ChangePasswordItem changePasswordItem);
}
