/*
 * Display contract that lets a BalanceEntryItem push its name, date and value strings into a view.
 */
package com.dralelia.client.features.balance.model;

interface BalanceEntryItemView extends  BalanceItemView {
    void bind(BalanceEntryItem item);
}
