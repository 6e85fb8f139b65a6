/*
 * Shows a section header by setting its title text from the item's string resource.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class HeaderListItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements HeaderListItemView {

    @BindView(R.id.settings_header_title)
    TextView titleView;

    public HeaderListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(HeaderListItem headerListItem) {
        // The int goes to TextView.setText(int), which resolves it as a string resource id.
        titleView.setText(headerListItem.getHeaderResId());
    }
}
