/*
 * Holder for an entry row. ButterKnife fills the two text views from the row layout, and bind
 * copies the item's preformatted date and value into them unchanged.
 */
package com.dralelia.client.features.topup.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class TopUpEntryItemViewHolder extends ListItemViewHolder<TopUpItem>  implements TopUpEntryItemView {

    @BindView(R.id.top_up_text1)
    TextView date;

    @BindView(R.id.top_up_text2)
    TextView value;

    TopUpEntryItemViewHolder(View root) {
        super(root);
    }

    @Override
    public void bind(TopUpEntryItem item) {
        date.setText(item.getDate());
        value.setText(item.getValue());
    }
}
