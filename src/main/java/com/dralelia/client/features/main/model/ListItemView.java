/*
 * Marker type for views a ListItem can bind itself into.
 */
package com.dralelia.client.features.main.model;

public interface ListItemView {
}
