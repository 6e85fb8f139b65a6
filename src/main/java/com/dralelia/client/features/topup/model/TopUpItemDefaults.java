/*
 * Binds any TopUpItem to a ListItemView by casting the view to TopUpItemView; any other view type
 * throws ClassCastException.
 */
package com.dralelia.client.features.topup.model;

import com.dralelia.client.features.main.model.ListItemView;

public final class TopUpItemDefaults {

    public static void bindDefault(TopUpItem item, ListItemView view) {
        item.bind((TopUpItemView) view);
    }

    private TopUpItemDefaults() {
    }
}
