/*
 * Handles the receipt and help row, whose only job is forwarding its two button clicks; binding
 * sets nothing.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;

import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

/**
 * Reports clicks to the list listener with ACTION_RECEIPT_DETAILS for view receipt and ACTION_HELP
 * for help.
 */
class ReceiptHelpListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements ReceiptHelpListItemView {

    ReceiptHelpListItemViewHolder(View itemView) {
        super(itemView);
    }




    @OnClick(R.id.order_detail_view_receipt)
    void onViewReceiptClick() {
        // With no click listener attached, taps do nothing; otherwise the adapter position and the
        // holder's current item go with the action.
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, OrderDetailListItem.ACTION_RECEIPT_DETAILS);
        }
    }

    @OnClick(R.id.order_detail_help)
    void onViewHelp() {
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, OrderDetailListItem.ACTION_HELP);
        }
    }

    /**
     * Nothing to set here, because the item holds no data beyond the order.
     */
    @Override
    public void bind(ReceiptHelpListItem item) {

    }
}
