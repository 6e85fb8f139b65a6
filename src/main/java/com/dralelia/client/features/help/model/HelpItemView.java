/*
 * View side of a help row, filled in from a HelpItem by bind.
 */
package com.dralelia.client.features.help.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface HelpItemView extends ListItemView {

    void bind(HelpItem item);
}
