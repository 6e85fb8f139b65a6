package com.dralelia.client.features.orders.details.model;

import android.view.View;

import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

/**
 * Reports clicks to the list listener with action 1 for view receipt and 2 for help.
 */
class ReceiptHelpListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements ReceiptHelpListItemView {

    ReceiptHelpListItemViewHolder(View itemView) {
        super(itemView);
    }




    @OnClick(R.id.order_detail_view_receipt)
    void onViewReceiptClick() {
        // No listener set means clicks are ignored.
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, 1);
        }
    }

    @OnClick(R.id.order_detail_help)
    void onViewHelp() {
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, 2);
        }
    }

    @Override
    public void bind(ReceiptHelpListItem item) {

    }
}
