/*
 * Holder for the change password row; it shows no data and only turns a tap on the change password
 * view into a click event.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;

import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

/**
 * Row holder with nothing to display; it only forwards clicks with ACTION_ENABLED.
 */
class ChangePasswordItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements ChangePasswordItemView {

    ChangePasswordItemViewHolder(View view) {
        super(view);
    }

    @OnClick(R.id.settings_change_password)
    public void onClickChangePassword() {
        // A tap with no listener set is ignored.
        if (clickListener != null) {
            clickListener.onClick(getAdapterPosition(),
                    item, SettingsListItem.ACTION_ENABLED);
        }
    }

    /**
     * Nothing to fill, since the item carries no data; the row stays as laid out.
     */
    @Override
    public void bind(ChangePasswordItem changePasswordItem) {

    }
}
