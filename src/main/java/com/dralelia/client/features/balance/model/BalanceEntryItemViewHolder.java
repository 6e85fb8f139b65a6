/*
 * Row holder for an ordinary balance entry. The binding class fills its three TextViews, then bind
 * copies the item's name, date and value strings into them.
 */
package com.dralelia.client.features.balance.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class BalanceEntryItemViewHolder extends ListItemViewHolder<BalanceItem> implements BalanceEntryItemView {

    @BindView(R.id.balance_item_name)
    TextView name;

    @BindView(R.id.balance_item_date)
    TextView date;

    @BindView(R.id.balance_item_value)
    TextView value;

    BalanceEntryItemViewHolder(final View itemView) {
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
