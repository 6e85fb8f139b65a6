/*
 * Holder for the order identifier row: bind copies the item's identifier into a TextView, and a
 * tap on the receipt button reports the inherited item and ACTION_RECEIPT_DETAILS to the inherited
 * click listener.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class ReceiptOrderIdentifierItemViewHolder extends ListItemViewHolder<OrderDetailListItem>
        implements ReceiptOrderIdentifierItemView {

    /**
     * Must equal what ReceiptOrderIdentifierItem.getType returns, which is this constant, so the
     * list pairs that item with this holder.
     */
    static final int TYPE = 16;

    @BindView(R.id.order_detail_identifier_value) TextView identifier;

    ReceiptOrderIdentifierItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ReceiptOrderIdentifierItem item) {
        // The text is already trimmed and non-null, because the item normalises it when it is
        // built.
        identifier.setText(item.getIdentifier());
    }

    /**
     * Passes ACTION_RECEIPT_DETAILS as the action code so the listener can tell a receipt request
     * from other clicks on this row.
     */
    @OnClick(R.id.order_detail_view_receipt)
    void onViewReceiptClick() {
        // With no listener set, the tap is silently dropped.
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, OrderDetailListItem.ACTION_RECEIPT_DETAILS);
        }
    }
}
