/*
 * Renders the payment row: the masked payment text, with the item's icon drawn at the left of the
 * text view.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.utils.Utils;

class PaymentViewHolder extends ListItemViewHolder<OrderDetailListItem> implements PaymentListItemView {
    @BindView(R.id.order_detail_payment_method)
    TextView paymentMethod;

    public PaymentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PaymentListItem item) {
        // The text passes through Utils.maskPaymentMethod before display; an icon id of 0 leaves
        // the text without a drawable.
        this.paymentMethod.setText(Utils.maskPaymentMethod(item.getPaymentMethod()));
        this.paymentMethod.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
    }
}
