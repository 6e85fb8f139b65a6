/*
 * Row holder for the column header. Its bind works the same way as the entry holder's, but uses
 * the header layout's three ids. The module's factory builds it for items of type TYPE_HEADER,
 * which are BalanceEntryItems carrying the header strings.
 */
package com.dralelia.client.features.balance.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class BalanceHeaderViewHolder extends ListItemViewHolder<BalanceItem> implements BalanceEntryItemView {

    @BindView(R.id.balance_header_name)
    TextView name;

    @BindView(R.id.balance_header_date)
    TextView date;

    @BindView(R.id.balance_header_value)
    TextView value;

    BalanceHeaderViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final BalanceEntryItem item) {
        // These fields are set by the binding constructor; before it runs, or after unbind, they
        // are null and this line would throw.
        name.setText(item.getName());
        date.setText(item.getDate());
        value.setText(item.getValue());
    }
}
