/*
 * Model for a divider row that stores the left and right padding chosen by its creator.
 * SeparatorListItemViewHolder later applies those values to the divider view.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.api.model.Order;

class SeparatorListItem extends OrderDetailListItem<SeparatorListItemView> {

    private int paddingLeft;
    private int paddingRight;

    public SeparatorListItem(Order order) {
        // Both sides default to -1, and the holder passes that value unchanged to setPadding.
        this(order, -1, -1);
    }

    /**
     * The paddings are stored as given, with no range check.
     */
    public SeparatorListItem(Order order, int paddingLeft, int paddingRight) {
        super(order);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public void bind(SeparatorListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        // Matches SeparatorListItemViewHolder.TYPE so the list builds the divider holder for this
        // item.
        return SeparatorListItemViewHolder.TYPE;
    }
}
