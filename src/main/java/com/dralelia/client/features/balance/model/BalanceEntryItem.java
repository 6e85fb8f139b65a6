/*
 * Holds one balance history row as three display-ready strings plus a row type, and hands itself
 * to a BalanceEntryItemView to be shown. The same class serves both ordinary entries and the
 * column header row.
 */
package com.dralelia.client.features.balance.model;

class BalanceEntryItem implements BalanceItem<BalanceEntryItemView> {

    private String name;
    private String date;
    private String value;
    /**
     * The caller picks the row type: BalanceViewModelImpl passes TYPE_ENTRY or TYPE_HEADER.
     * getType returns it, so it decides which holder the list factory builds.
     */
    int itemType;

    public BalanceEntryItem(int itemType, String name, String date, String value) {
        this.itemType   = itemType;
        this.name       = name;
        this.date       = date;
        this.value      = value;
    }

    String getName() { return name; }
    String getDate() { return date; }
    String getValue() { return value; }

    @Override
    public void bind(BalanceEntryItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() { return itemType; }

    @Override
    public int getActionType() { return ACTION_NONE; }
}
