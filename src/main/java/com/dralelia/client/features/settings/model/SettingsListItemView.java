/*
 * Row view contract that accepts any settings item to display.
 */
package com.dralelia.client.features.settings.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface SettingsListItemView extends ListItemView {

    void bind(SettingsListItem item);

}
