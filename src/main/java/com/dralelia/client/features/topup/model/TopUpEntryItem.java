/*
 * List item for one top-up entry, holding the date and amount as strings already formatted for
 * display; both are set once in the constructor and handed to the view on bind.
 */
package com.dralelia.client.features.topup.model;

class TopUpEntryItem implements TopUpItem<TopUpEntryItemView> {

    private String date;
    private String value;

    TopUpEntryItem(String date, String value) {
        this.date = date;
        this.value = value;
    }

    String getDate() {
        return date;
    }

    String getValue() {
        return value;
    }

    @Override
    public void bind(TopUpEntryItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_ENTRY;
    }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }
}
