package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

/**
 * Row holder for TYPE_PANIC_PHONE rows; its fields and click handler are wired by the generated
 * _ViewBinding class.
 */
class PanicPhoneListItemViewHolder
        extends ListItemViewHolder<SettingsListItem>
        implements PanicPhoneListItemView {

    @BindView(R.id.panic_phone_value)
    TextView panicPhoneView;

    public PanicPhoneListItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item's phone number in the value text view.
     */
    @Override
    public void bind(PanicPhoneListItem item) {
        panicPhoneView.setText(item.getPhoneNumber());
    }

    /**
     * Tapping edit forwards this row's adapter position and item to the listener, with
     * ACTION_ENABLED as the third argument; nothing happens when no listener is set.
     */
    @OnClick(R.id.panic_phone_edit)
    public void onPanicPhoneEditClick() {
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(), item, SettingsListItem.ACTION_ENABLED);
        }
    }
}
