/*
 * Row holder for search predictions: the binding class injects its views, and bind copies the
 * item's title and description into the two text views.
 */
package com.dralelia.client.features.main.model.searchAddress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItem;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class SearchAddressItemViewHolder extends ListItemViewHolder<ListItem> implements SearchAddressItemView {

    @BindView(R.id.address_icon)
    ImageView addressIcon;
    @BindView(R.id.address_title)
    TextView  addressTitle;
    @BindView(R.id.address_description)
    TextView addressDescription;

    SearchAddressItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SearchAddressItem address) {
        // The icon view is left untouched, so it keeps whatever the layout sets.
        addressTitle.setText(address.getAddressTitle());
        addressDescription.setText(address.getAddressDescription());
    }
}
