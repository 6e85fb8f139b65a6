/*
 * Row holder for the empty state; it fills its title and description TextViews from the two string
 * resource ids carried by an EmptyListItem.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class EmptyListItemViewHolder extends ListItemViewHolder<OrderListItem> implements EmptyListItemView {
    @BindView(R.id.orders_empty_title) TextView titleView;
    @BindView(R.id.orders_empty_description) TextView descriptionView;

    public EmptyListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(EmptyListItem emptyListItem) {
        // setText with an int treats the value as a resource id, so both ids must name existing
        // string resources or the lookup throws.
        titleView.setText(emptyListItem.getTitleResId());
        descriptionView.setText(emptyListItem.getDescriptionResId());
    }
}
