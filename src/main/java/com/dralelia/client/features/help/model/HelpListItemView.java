/*
 * Narrows the view contract with an overload that takes the concrete HelpListItem, which is the
 * overload HelpListItem.bind calls.
 */
package com.dralelia.client.features.help.model;

public interface HelpListItemView extends HelpItemView {

    void bind(HelpListItem item);
}
