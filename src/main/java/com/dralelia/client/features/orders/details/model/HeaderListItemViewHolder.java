/*
 * List row holder that shows a header item's text in one TextView, bound by
 * HeaderListItemViewHolder_ViewBinding.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class HeaderListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements HeaderListItemView {

    @BindView(R.id.order_detail_header) TextView header;

    public HeaderListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(HeaderListItem header) {
        // setText with an int loads that string resource, so the stored id must name an existing
        // string.
        this.header.setText(header.getHeaderResId());
    }

}
