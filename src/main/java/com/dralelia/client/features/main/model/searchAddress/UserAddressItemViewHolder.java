/*
 * Row holder for saved work and home addresses: bind fills the name, address text, action icon and
 * type icon from a UserAddressItem. A tap on the action button reports ACTION_EDIT to the
 * inherited click listener.
 */
package com.dralelia.client.features.main.model.searchAddress;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItem;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class UserAddressItemViewHolder extends ListItemViewHolder<ListItem> implements UserAddressItemView {

    @BindView(R.id.address_icon)
    ImageView addressIcon;

    @BindView(R.id.address_action)
    ImageButton addressAction;

    @BindView(R.id.address_name)
    TextView addressName;

    @BindView(R.id.address_value)
    TextView addressValue;

    private Context context;

    UserAddressItemViewHolder(View itemView) {
        super(itemView);
        // The context is kept so that bind can format the add prompt string.
        this.context = itemView.getContext();
    }

    @Override
    public void bind(UserAddressItem address) {
        // The name is set first because the empty branch below reads it back from the text view.
        addressName.setText(address.getAddressName());
        if (address.getAddressLines() != null && address.getAddressLines().length > 0) {
            addressValue.setText(address.getAddressLines()[0]);
        }

        // This test is the exact negation of the one above, so the value text is rewritten on
        // every bind and a reused row never keeps an old address.
        if (address.isEmpty()) {
            addressValue.setText(context.getString(R.string.user_address_add, addressName.getText()));
            addressAction.setImageResource(R.drawable.ic_address_add);
        } else {
            addressAction.setImageResource(R.drawable.ic_address_edit);
        }

        addressIcon.setImageResource(address.getType() == AddressItem.TYPE_WORK_ADDRESS?
                        R.drawable.ic_address_work :
                        R.drawable.ic_address_home);
    }

    @OnClick(R.id.address_action)
    public void onActionClick(){
        if (clickListener != null) {
            // ACTION_EDIT lets the listener tell an icon tap from a row tap.
            clickListener.onClick(getAdapterPosition(), item, AddressItem.ACTION_EDIT);
        }
    }
}
