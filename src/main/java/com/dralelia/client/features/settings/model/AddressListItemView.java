/*
 * Contract by which an address row hands itself to its view.
 */
package com.dralelia.client.features.settings.model;

interface AddressListItemView extends SettingsListItemView {
    void bind(AddressListItem addressListItem);
}
