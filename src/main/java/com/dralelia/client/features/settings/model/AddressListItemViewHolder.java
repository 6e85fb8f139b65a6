/*
 * Renders an address row: the address name, then either the first address line or an add-address
 * prompt. It also sets an edit or add action icon, and a work or home icon chosen by row type.
 * Taps on the action button go to the list's listener with the item's own action type.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class AddressListItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements AddressListItemView {

    @BindView(R.id.address_icon)
    ImageView iconView;
    @BindView(R.id.address_name)
    TextView nameView;
    @BindView(R.id.address_value)
    TextView descriptionView;
    @BindView(R.id.address_action)
    ImageButton actionView;

    AddressListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(AddressListItem addressListItem) {
        nameView.setText(addressListItem.getAddressName());

        // If a first line exists, the row shows it and offers editing. A null or empty array means
        // there is no address yet, so the row offers to add one.
        if (addressListItem.getAddressLines() != null
                && addressListItem.getAddressLines().length > 0) {
            descriptionView.setText(addressListItem.getAddressLines()[0]);
            actionView.setImageResource(R.drawable.ic_address_edit);
        } else {
            // The prompt formats the text just set on nameView into R.string.user_address_add, so
            // nameView must be filled before this line.
            descriptionView.setText(itemView.getContext().getString(R.string.user_address_add, nameView.getText()));
            actionView.setImageResource(R.drawable.ic_address_add);
        }

        // Any type other than TYPE_WORK_ADDRESS gets the home icon.
        iconView.setImageResource(addressListItem.getType() ==
                SettingsListItem.TYPE_WORK_ADDRESS ? R.drawable.ic_address_work : R.drawable.ic_address_home);
    }

    @OnClick(R.id.address_action)
    public void onAddressClick() {
        // If no listener is set, the tap is ignored.
        if (clickListener != null) {
            // Reports the item's own action type, which is ACTION_ENABLED for addresses.
            clickListener.onClick(getAdapterPosition(), item, item.getActionType());
        }
    }
}
