/*
 * Placeholder row of type TYPE_LOAD_MORE with no data and no action; binding just passes the row
 * to its view.
 */
package com.dralelia.client.features.balance.model;

class LoadMoreItem implements BalanceItem<LoadMoreItemView> {

    @Override
    public void bind(LoadMoreItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() { return TYPE_LOAD_MORE; }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }

}
