/*
 * View side of an entry row, bound with a TopUpEntryItem.
 */
package com.dralelia.client.features.topup.model;

interface TopUpEntryItemView extends TopUpItemView {

    void bind(TopUpEntryItem item);
}
