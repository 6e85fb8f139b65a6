/*
 * Dependency bindings for the settings screen. Requests for SettingsViewModel get
 * SettingsViewModelImpl, and requests for ListItemViewHolderFactory get one shared factory that
 * maps each settings row type code to a layout resource and a holder constructor.
 */
package com.dralelia.client.features.settings.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class SettingsModule extends Module {

    public SettingsModule() {
        bind(SettingsViewModel.class).to(SettingsViewModelImpl.class);

        // The factory is built once here, as an anonymous subclass whose instance initializer
        // registers every mapping, so each injection from this binding receives that same object.
        bind(ListItemViewHolderFactory.class)
                .toInstance(new ListItemViewHolderFactoryImpl<SettingsListItem, ListItemViewHolder<SettingsListItem>>() {
                    {
                        // Each bind pairs a type code from SettingsListItem with the layout to
                        // inflate and a lambda that wraps the inflated view in its holder.
                        bind(SettingsListItem.TYPE_HEADER, R.layout.view_settings_header,
                                view -> new HeaderListItemViewHolder(view));

                        bind(SettingsListItem.TYPE_ACCOUNT_INFO, R.layout.view_settings_account_info,
                                view -> new AccountInfoListItemViewHolder(view));

                        // Work and home addresses share one layout and one holder class; only the
                        // type code differs.
                        bind(SettingsListItem.TYPE_WORK_ADDRESS, R.layout.view_user_address,
                                view -> new AddressListItemViewHolder(view));
                        bind(SettingsListItem.TYPE_HOME_ADDRESS, R.layout.view_user_address,
                                view -> new AddressListItemViewHolder(view));

                        bind(SettingsListItem.TYPE_PANIC_PHONE, R.layout.view_settings_panic_phone,
                                view -> new PanicPhoneListItemViewHolder(view));

                        bind(SettingsListItem.TYPE_LOGOUT, R.layout.view_settings_logout,
                                view -> new LogoutListItemViewHolder(view));

                        // Link and unlink rows likewise reuse the link account layout and
                        // LinkAccountListItemViewHolder.
                        bind(SettingsListItem.TYPE_LINK_ACCOUNT, R.layout.view_settings_link_account,
                                view -> new LinkAccountListItemViewHolder(view));

                        bind(SettingsListItem.TYPE_UNLINK_ACCOUNT, R.layout.view_settings_link_account,
                                view -> new LinkAccountListItemViewHolder(view));

                        bind(SettingsListItem.TYPE_ACCOUNT_LINKED, R.layout.view_settings_account_linked,
                                view -> new AccountLinkedListItemViewHolder(view));

                        bind(SettingsListItem.TYPE_CHANGE_PASSWORD, R.layout.view_settings_change_password,
                                view -> new ChangePasswordItemViewHolder(view));
                    }
                });
    }

}
