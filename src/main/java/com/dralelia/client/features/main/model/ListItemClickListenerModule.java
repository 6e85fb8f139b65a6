/*
 * Toothpick module that binds the row click and long-click listener types for holders injected
 * from the scope. The one-argument form binds long click to null, so holders leave long presses
 * unconsumed.
 */
package com.dralelia.client.features.main.model;

import toothpick.config.Module;

public class ListItemClickListenerModule<T extends ListItem> extends Module {
    public ListItemClickListenerModule(ListItemOnClickListener<T> listener) {
        this.bind(ListItemOnClickListener.class).toProviderInstance(() -> listener);
        this.bind(ListItemOnLongClickListener.class).toProviderInstance(() -> null);
    }

    public ListItemClickListenerModule(ListItemOnClickListener<T> listener, ListItemOnLongClickListener<T> longListener) {
        this.bind(ListItemOnClickListener.class).toProviderInstance(() -> listener);
        this.bind(ListItemOnLongClickListener.class).toProviderInstance(() -> longListener);
    }
}
