/*
 * Marker bound for the view type of every TopUpItem; it adds no methods.
 */
package com.dralelia.client.features.topup.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface TopUpItemView extends ListItemView {
}
