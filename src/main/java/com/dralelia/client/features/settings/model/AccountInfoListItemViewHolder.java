/*
 * Fills the account info row from an AccountInfoListItem: the name, email and phone go into three
 * text views, and the photo URL is handed to the image loader as a rounded image. The view fields
 * are set by the binding class and the loader by member injection, so both must be in place before
 * bind runs.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.images.ImageLoader;

import javax.inject.Inject;

class AccountInfoListItemViewHolder extends ListItemViewHolder<SettingsListItem>
        implements AccountInfoListItemView {

    @BindView(R.id.account_info_image)
    ImageView imageView;
    @BindView(R.id.account_info_name)
    TextView nameView;
    @BindView(R.id.account_info_email)
    TextView emailView;
    @BindView(R.id.account_info_phone)
    TextView phoneView;

    /**
     * Set by AccountInfoListItemViewHolder$$MemberInjector from the scope, not by the constructor.
     */
    @Inject
    protected ImageLoader imageLoader;

    public AccountInfoListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(AccountInfoListItem accountInfoListItem) {
        nameView.setText(accountInfoListItem.getName());
        emailView.setText(accountInfoListItem.getEmail());
        phoneView.setText(accountInfoListItem.getPhoneNumber());

        // Passes the client placeholder drawable together with the profile's photo URL.
        imageLoader.getRoundedImage(imageView, R.drawable.placeholder_client, accountInfoListItem.getPhotoUrl());
    }
}
