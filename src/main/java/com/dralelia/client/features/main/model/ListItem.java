/*
 * Contract for list rows: each fills its view and reports type codes.
 */
package com.dralelia.client.features.main.model;

public interface ListItem<V extends ListItemView> {
    void bind(V view);

    int getType();

    int getActionType();
}
