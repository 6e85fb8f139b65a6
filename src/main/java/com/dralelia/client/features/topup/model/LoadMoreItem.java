/*
 * Placeholder list item for the load-more row: it carries no data, reports TYPE_LOAD_MORE and has
 * no action.
 */
package com.dralelia.client.features.topup.model;

class LoadMoreItem implements TopUpItem<LoadMoreItemView> {

    @Override
    public void bind(LoadMoreItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_LOAD_MORE;
    }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }
}
