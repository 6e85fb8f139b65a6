/*
 * Shows the linked parent's name in the row and turns a tap on the action view into a click event
 * for the list's listener.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

/**
 * Row holder for the linked account; the action button reports ACTION_ENABLED.
 */
class AccountLinkedListItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements AccountLinkedListItemView {

    @BindView(R.id.account_linked_value)
    TextView parentNameView;

    AccountLinkedListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(AccountLinkedListItem accountLinkedListItem) {
        parentNameView.setText(accountLinkedListItem.getParentName());
    }

    @OnClick(R.id.account_linked_action)
    void onClickAction() {
        // If no listener is set, the tap does nothing.
        if (clickListener != null) {
            // Sends the holder's current adapter position and bound item with a fixed code rather
            // than the item's own getActionType.
            clickListener.onClick(getAdapterPosition(), item, SettingsListItem.ACTION_ENABLED);
        }
    }
}
