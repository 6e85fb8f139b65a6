/*
 * Context menu info carrying the row's position and view, both fixed at construction.
 */
package com.dralelia.client.features.main.model;

import android.view.ContextMenu;
import android.view.View;

public class ListItemContextMenuInfo implements ContextMenu.ContextMenuInfo {
    public final int position;
    public final View view;

    public ListItemContextMenuInfo(int position, View view) {
        this.position = position;
        this.view = view;
    }
}
