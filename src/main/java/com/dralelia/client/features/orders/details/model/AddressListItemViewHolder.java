/*
 * List row holder that shows an address item's icon and text; its two view fields are filled by
 * AddressListItemViewHolder_ViewBinding from the row layout.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class AddressListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements AddressListItemView {

    @BindView(R.id.order_detail_address_icon) ImageView icon;
    @BindView(R.id.order_detail_address_text) TextView address;

    public AddressListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AddressListItem address) {
        this.icon.setImageResource(address.getIcon());
        this.address.setText(address.getAddress());
    }

}
