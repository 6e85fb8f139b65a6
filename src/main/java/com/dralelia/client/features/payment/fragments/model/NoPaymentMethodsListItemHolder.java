/*
 * View holder for the empty-list placeholder. Its two TextViews are set by the view-binding class,
 * and bind copies the item's title and description into them.
 */
package com.dralelia.client.features.payment.fragments.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class NoPaymentMethodsListItemHolder
        extends ListItemViewHolder<PaymentMethodItem> implements NoPaymentMethodsListItemView {

    @BindView(R.id.payment_methods_empty_title)
    TextView title;

    @BindView(R.id.payment_methods_empty_description)
    TextView description;

    NoPaymentMethodsListItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Reached through NoPaymentMethodsListItem.bind, which passes the item itself.
     */
    @Override
    public void bind(NoPaymentMethodsListItem item) {
        this.title.setText(item.getTitle());
        this.description.setText(item.getDescription());
    }
}
