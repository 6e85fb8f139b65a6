/*
 * Marker type shared by both address view contracts; it declares no methods of its own.
 */
package com.dralelia.client.features.main.model.searchAddress;

import com.dralelia.client.features.main.model.ListItemView;

public interface AddressItemView extends ListItemView {
}
