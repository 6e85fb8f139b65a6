/*
 * View holder for a payment method row. It shows the display name, with the method's icon on the
 * left and, for the default method only, a checkmark on the right.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class PaymentMethodListItemHolder
        extends ListItemViewHolder<PaymentMethodItem> implements PaymentMethodListItemView {

    @BindView(R.id.card_number)
    TextView cardNumber;

    PaymentMethodListItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PaymentMethodListItem item) {
        cardNumber.setText(item.getCardNumber());
        // A resource id of 0 leaves that drawable slot empty, so non-default rows show no
        // checkmark, and top and bottom are always empty.
        cardNumber.setCompoundDrawablesWithIntrinsicBounds(item.getCardIcon(), 0, (item.isDefaultCard() ? R.drawable.theme_default_card_checkmark : 0), 0);
    }
}
