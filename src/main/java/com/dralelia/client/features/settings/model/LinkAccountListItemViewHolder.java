/*
 * Shows the account code and an action label taken from a string resource, and passes taps on the
 * label to the list's listener.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class LinkAccountListItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements LinkAccountListItemView {

    @BindView(R.id.link_account_value)
    TextView linkView;

    @BindView(R.id.link_account_action)
    TextView actionView;

    LinkAccountListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(LinkAccountListItem linkAccountListItem) {
        linkView.setText(linkAccountListItem.getAccountCode());
        // getActionLabel is a resource id, so this line uses the setText(int) overload.
        actionView.setText(linkAccountListItem.getActionLabel());
    }

    @OnClick(R.id.link_account_action)
    void onActionClick() {
        // Requires clickListener to be set before a tap, because this handler makes no null check.
        clickListener.onClick(getAdapterPosition(),
                item, item.getActionType());
    }
}
