/*
 * Row model for the payment method, holding the text to show and the icon drawable id, and binding
 * itself to a payment view.
 */
package com.dralelia.client.features.orders.details.model;

import androidx.annotation.DrawableRes;

import com.dralelia.api.model.Order;

class PaymentListItem extends OrderDetailListItem<PaymentListItemView> {
    private
    @DrawableRes
    int iconResId;

    private String paymentMethod;

    public PaymentListItem(Order order, String paymentMethodLabel, @DrawableRes int iconResId) {
        super(order);
        // The shown text is the order's masked payment number, taken straight from the order.
        this.paymentMethod = order.getPaymentMethodMaskedNumber();
        this.iconResId = iconResId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public void bind(PaymentListItemView itemView) {
        itemView.bind(this);
    }

    /**
     * In the module, this type maps to the payment layout and PaymentViewHolder.
     */
    @Override
    public int getType() {
        return TYPE_PAYMENT_METHOD;
    }
}
