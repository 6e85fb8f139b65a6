/*
 * Holder for divider rows; bind applies the item's horizontal padding to the separator view.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class SeparatorListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements SeparatorListItemView {

    /**
     * Returned by SeparatorListItem.getType to select this holder.
     */
    static final int TYPE = 15;

    @BindView(R.id.order_detail_separator) View separator;

    public SeparatorListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SeparatorListItem item) {
        // Top and bottom padding are always forced to zero, overriding any values set in the
        // layout.
        separator.setPadding(item.getPaddingLeft(), 0, item.getPaddingRight(), 0);
    }
}
