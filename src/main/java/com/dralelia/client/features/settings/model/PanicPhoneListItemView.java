/*
 * Row view contract for the panic phone setting, bound with its item.
 */
package com.dralelia.client.features.settings.model;

interface PanicPhoneListItemView extends SettingsListItemView {

    void bind(PanicPhoneListItem item);
}
