/*
 * Holds one help row's views and fills them: the title text with the icon drawn to its left, and
 * the detail text below.
 */
package com.dralelia.client.features.help.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class HelpListItemViewHolder extends ListItemViewHolder<HelpItem> implements HelpListItemView {

    @BindView(R.id.help_list_item_title)
    TextView title;

    @BindView(R.id.help_list_item_detail)
    TextView detail;

    HelpListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(HelpListItem item) {
        title.setText(item.getTitleResId());
        // The zeros leave the top, right and bottom sides without a drawable, so only the left
        // side shows the icon.
        title.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        // Rows built without detail pass an empty string, which leaves this TextView showing no
        // text.
        detail.setText(item.getDetail());
    }
}
