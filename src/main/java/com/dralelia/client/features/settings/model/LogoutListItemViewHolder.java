/*
 * Shows the logout title and passes taps on the logout button to the list's listener with the
 * item's action type.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class LogoutListItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements LogoutListItemView {

    @BindView(R.id.logout_title)
    TextView logoutTitle;

    @BindView(R.id.logout_button)
    Button logoutButton;

    public LogoutListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(LogoutListItem logoutListItem) {
        // The title is a resource id, resolved by TextView.setText(int).
        logoutTitle.setText(logoutListItem.getTitle());
    }

    @OnClick(R.id.logout_button)
    public void onLogoutClick() {
        // clickListener must be set before a tap, because no null check is made here.
        clickListener.onClick(getAdapterPosition(), item, item.getActionType());
    }
}
