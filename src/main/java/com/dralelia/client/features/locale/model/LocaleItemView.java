/*
 * View contract for any locale row, which is bound with the general LocaleItem type.
 */
package com.dralelia.client.features.locale.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface LocaleItemView extends ListItemView {

    void bind(LocaleItem item);

}
